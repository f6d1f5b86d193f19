/*
 * Calls delete on the engine's store for the given id.
 */
package app.sync2

private suspend fun runTaskCoroutine(
    engine: SyncEngine2,
    id: String,
) {
    engine.store.delete(id)
}
