package app.sync2

/**
 * Returns whatever get yields for id, with no further handling.
 */
private suspend fun fetchCoroutine(engine: SyncEngine2, id: String) =
    engine.store.get(id)
