package app.orders2

import action.OrderAction
import app.background.Logger2
import app.collections.OnClickAction

/**
 * Runs an order action through the event queue. When the action is refused,
 * the returned order replaces the detail order if it is the one shown, and
 * the refusal message is set as the detail error.
 */
internal class OrderCacheRefresh(
    private val viewModel: OrderRepository,
    private val request: Order,
    private val dataSource: OrderAction,
    private val block: OnClickAction,
) {
    /**
     * Only a Refused result changes callState. Any other result leaves it untouched.
     */
    suspend operator fun invoke() {
        val transactionResult =
            viewModel.eventQueue.runTransaction(
                viewModel.resolveLocation(request.location),
                request.id,
                dataSource,
                ActionBlockContinuation(block, null),
            )
        if (transactionResult is TransactionResult.Refused) {
            // Logs the order id and whether the refusal carried a fresh order.
            Logger2.log(request.id, transactionResult.fresh != null)
            val _callState = viewModel.callState
            // The fresh order is applied only when the detail state currently shows an order with
            // the same orderId. A different order on screen is not overwritten.
            transactionResult.fresh?.let { fresh ->
                val current = _callState.value.order?.takeIf { current -> current.orderId == fresh.orderId }
                if (current != null) {
                    val current2 = _callState.value
                    // If fresh is older than the shown order by CourierLifecycle.isOlderThan, the
                    // shown order is kept, so a stale reply cannot roll the detail back.
                    val current = if (CourierLifecycle.isOlderThan(fresh, current)) current else fresh
                    _callState.value = current2.copy(order = current)
                }
            }

            // callState is read again here because the block above may have replaced the order.
            // Copying the earlier snapshot would drop that update.
            val current2 = _callState.value
            val fresh = transactionResult.fresh
            val typed = viewModel.strings
            // Without a fresh order the plain refusal text is used. With one, the conflict message
            // and its reverted note are joined by a separator.
            val string = if (fresh == null) typed.actionRefused else {
                typed.conflict.let {
                    it.message + " \u00b7 \u21a9\ufe0e " + it.reverted
                }
            }
            _callState.value = current2.copy(error = string)
        }
    }
}
