/*
 * Polls the repository for orders while it stays active, picking each wait from recent failures,
 * active orders and idle time, and pausing while refreshing is disabled.
 */
package app.orders2

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

internal class PollOrdersLoop(private val store: OrderRepository) {
    suspend operator fun invoke() {
        var consecutiveFailures = 0
        var lastNewOrderMs = System.currentTimeMillis()
        while (store.active) {
            val sinceNew = System.currentTimeMillis() - lastNewOrderMs
            // An order is active when its status, with blank read as new, is not terminal and it
            // is flagged or has a ready item.
            val hasActive = store.state.value.orders.any { order ->
                val normalizedStatus = if (order.status.isBlank()) "new" else order.status
                if (normalizedStatus in StatusUtils.terminalStatuses) return@any false
                if (order.flagged) return@any true
                order.items.any { it.status == "ready" }
            }
            // Exponential backoff after failures; slower polling when idle for a while.
            val baseInterval = when {
                // Failures 1, 2, 3 and 4 give 5, 10, 20 and 40 seconds; the shift is capped at 4,
                // so the 80 seconds from later failures is held to 60.
                consecutiveFailures > 0 -> (5_000L shl (consecutiveFailures - 1).coerceAtMost(4)).coerceAtMost(60_000L)
                hasActive -> 5_000L
                sinceNew >= 120_000L -> 20_000L
                else -> 5_000L
            }
            val isSyncEnabled = store.refreshEnabled.value
            // The wait ends early if refreshEnabled flips, and the next line then suspends until
            // it is true.
            withTimeoutOrNull(baseInterval) {
                store.refreshEnabled.filter { it != isSyncEnabled }.first()
            }
            store.refreshEnabled.first { it }
            if (!store.active) break
            // Null counts as a failure; true also restarts the idle timer behind the 20-second
            // interval.
            when (store.refreshOrders()) {
                null -> consecutiveFailures += 1
                true -> {
                    lastNewOrderMs = System.currentTimeMillis()
                    consecutiveFailures = 0
                }
                false -> consecutiveFailures = 0
            }
        }
    }
}
