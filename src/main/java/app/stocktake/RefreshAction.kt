/*
 * Running it only asks the repository to cancel, and nothing else happens.
 */
package app.stocktake

internal class RefreshAction(
    private val processor: StocktakeRepository,
) {
    suspend fun run() {
        processor.cancel()
    }
}
