package app.sync2

/**
 * Returns the all() result as is, with no filtering.
 */
private suspend fun syncCoroutineAlt(engine: SyncEngine2) = engine.store.all()
