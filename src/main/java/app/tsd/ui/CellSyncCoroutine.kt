/*
 * Requests the store's snapshot, then refreshes the stocktake repository, in that order.
 */
package app.tsd.ui

import app.stocktake.StocktakeRepository
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.cellSyncCoroutine(
    store: SessionStore,
    sync: StocktakeRepository,
) {
    store.getSnapshot()
    sync.refresh()
}
