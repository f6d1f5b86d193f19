package app.sync2

/**
 * Takes id before engine, unlike the other findById helpers.
 */
private suspend fun fetchCoroutineThird(id: String, engine: SyncEngine2) = engine.store.findById(id)
