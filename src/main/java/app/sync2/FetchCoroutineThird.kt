package app.sync2

/**
 * Takes id before engine, unlike the other get helpers.
 */
private suspend fun fetchCoroutineThird(id: String, engine: SyncEngine2) = engine.store.get(id)
