/*
 * Suspend callable that ignores its scope and just asks the repository to sync events.
 */
package app.stocktake

import kotlinx.coroutines.CoroutineScope

internal class FlushCoroutine(private val repository: StocktakeRepository) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.syncEvents()
    }
}
