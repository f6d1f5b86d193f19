package app.sync2

/**
 * Returns the loadAll result as is, with no filtering.
 */
private suspend fun syncCoroutineSecond(engine: SyncEngine2) = engine.store.loadAll()
