/*
 * Fetches phone orders by tracking id and access code, then stores them as phone history in the
 * call state, but only if that state still shows the same order.
 */
package app.orders2

import kotlin.coroutines.cancellation.CancellationException

class CanonUpdater(
    private val viewModel: OrderRepository,
    private val key: Order,
    private val trackingId: String,
    private val accessCode: String,
) {

    suspend fun update() {
        // A failed fetch still clears the phone history (stored as null).
        val fresh = runCatching {
            // Cancellation is rethrown instead of being turned into null, so the coroutine can
            // still stop.
            viewModel.fetchPhoneOrders(trackingId, accessCode)
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        val current = viewModel.callState.value.order
        if (current != null && current.orderId == key.orderId) {
            viewModel.callState.value = viewModel.callState.value.copy(
                phoneHistory = fresh,
            )
        }
    }
}
