/*
 * Calls saveIds on the engine's store for id with an empty map.
 */
package app.sync2

private suspend fun loadIntentCoroutine(
    engine: SyncEngine2,
    id: String,
) {
    engine.store.saveIds(id, emptyMap())
}
