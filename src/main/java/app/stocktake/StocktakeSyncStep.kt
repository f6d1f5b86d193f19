/*
 * Running execute passes this one recount task to the repository's complete call.
 */
package app.stocktake

internal class StocktakeSyncStep(
    private val store: StocktakeRepository,
    private val task: InboxEvent,
) {
    suspend fun execute() {
        store.complete(task)
    }
}
