/*
 * Checks an order whose send outcome is still open: it moves the order to waiting and verifies it
 * with the dispatcher's retry delays. On a confirmed or rejected result it starts a sync and
 * launches a waiter lifecycle recheck.
 */
package app.orders2

import kotlinx.coroutines.launch

internal suspend fun ConfirmOrderAction(owner: OrderRepository, request: Order) {
    val throttler = owner.dispatcher
    val orderId = request.orderId
    val delays = OrderDispatcher.retryDelays
    val tracked = throttler.orders.value[orderId]
    // Only orders whose send outcome is still open are moved to waiting and verified.
    val state = when {
        tracked == null -> VerificationState.STALE
        tracked.state.phase != SendStatus.UNCONFIRMED && tracked.state.phase != SendStatus.UNKNOWN -> VerificationState.STALE
        // A refused transition counts as stale, so verification runs only after a successful move.
        !throttler.transition(tracked, SendStatus.WAITING) -> VerificationState.STALE
        else -> throttler.waitAndVerify(tracked, delays)
    }
    if (state == VerificationState.CONFIRMED || state == VerificationState.REJECTED) {
        owner.startSync()
        owner.scope.launch { owner.recheckWaiterLifecycle(request) }
    }
}
