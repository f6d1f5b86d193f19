/*
 * Fetches a remote copy of the current order file through handler and passes it to onChanged only
 * if it still matches the local order and is not older; checkAndNotify reports whether that
 * happened.
 */
package app.orders2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

class OrderSyncer(
    private val handler: suspend (OrderFile) -> OrderFile?,
    private val currentSnapshot: () -> OrderFile?,
    private val onChanged: (OrderFile) -> Unit,
    private val remoteSnapshot: () -> OrderFile?,
) {
    private var job: Job? = null
    private var running = false
    private var paused = false
    private val timeoutMs = 15_000L

    private suspend fun checkAndNotify(): Boolean {
        // A missing snapshot or a blank order id ends the check before any remote call.
        val local = currentSnapshot() ?: return false
        val orderId = local.orderId
        if (orderId == null || orderId.isBlank()) return false

        // Any non-cancellation failure of handler counts as no update; cancellation is rethrown so
        // the calling coroutine still stops.
        val remote = try {
            handler(local)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return false

        // The local order may have changed while the remote copy was loading.
        val latest = currentSnapshot() ?: return false
        val currentOrderId = latest.orderId ?: ""
        // Ids are compared ignoring case, with a null id on either side read as an empty string.
        if (!(currentOrderId.equals(remote.orderId ?: "", ignoreCase = true))) return false

        // Drops the remote copy when CourierLifecycle.isOlderThan(remote, latest) is true.
        val olderThanRemote = CourierLifecycle.isOlderThan(remote, latest)
        if (olderThanRemote) return false

        onChanged(remote)
        return true
    }

    companion object {
        private val finalStatuses = setOf(
            "paid",
            "completed",
            "closed",
            "delivered",
            "cancelled",
            "rejected",
            "refunded",
            "superseded",
        )
    }
}
