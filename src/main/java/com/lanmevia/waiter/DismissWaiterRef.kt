/*
 * Wraps WaiterViewModel.dismissWaiter as an (OrderSummary) -> Unit function, handing the given
 * order summary straight to it.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import orders.OrderSummary

internal class DismissWaiterRef(
    private val receiver: WaiterViewModel,
) : (OrderSummary) -> Unit {
    override fun invoke(p0: OrderSummary) {
        this.receiver.dismissWaiter(p0)
    }
}
