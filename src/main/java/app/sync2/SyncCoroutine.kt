package app.sync2

/**
 * Returns the all() result as is, with no filtering.
 */
private suspend fun syncCoroutine(engine: SyncEngine2) =
    engine.store.all()
