/*
 * Refreshes the repository's order record in two steps: the offline cache first, then the live
 * source. Each success replaces only the record field of ordersState. An offline failure is
 * skipped silently, while a live failure is reported.
 */
package app.orders2

import kotlinx.coroutines.CoroutineScope

internal class StatusSyncLambda(
    private val owner: OrderRepository,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loads the offline copy first, so cached data is published before the slower live reload.
        runCatching { owner.cache.loadOffline(owner.locale) }.getOrNull()?.let {
            owner.ordersState.value = owner.ordersState.value.copy(record = it)
        }
        // If the live reload succeeds, it overwrites the offline record; if it fails, the offline
        // record stays in place.
        runCatching { owner.cache.reloadLive(owner.locale) }.onSuccess {
            owner.ordersState.value = owner.ordersState.value.copy(record = it)
        }.onFailure {
            LoggerHolder.logger.report()
        }
    }
}
