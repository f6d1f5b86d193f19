package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

// Cancels the order with the given reason (a blank reason is sent as null),
// then closes the cancel-order dialog.
class CancelOrderReasonHandler(
    private val activity: MainActivity,
    private val order: Order,
    private val cancellingOrder: MutableState<Order?>,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        // A whitespace-only reason such as "   " is also sent as null. The dialog closes after the
        // cancel request.
        activity.vm.cancelOrder(
            order = order,
            reason = if (reason.isBlank()) null else reason,
        )
        setCancellingOrder(cancellingOrder, null)
    }
}
