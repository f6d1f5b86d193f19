package app.sync2

/**
 * Returns whatever findById yields for id, with no further handling.
 */
private suspend fun fetchCoroutineAlt(engine: SyncEngine2, id: String) = engine.store.findById(id)
