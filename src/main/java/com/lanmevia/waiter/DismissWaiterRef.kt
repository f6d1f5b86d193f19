package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import orders.OrderSummary

/**
 * Bound reference to dismissWaiter; the order summary is passed through without any checks.
 */
internal class DismissWaiterRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "dismissWaiter", "dismissWaiter(Lcom/lanmevia/orders/OrderSummary;)V", 0),
    (OrderSummary) -> Unit {
    override fun invoke(p0: OrderSummary) {
        (this.receiver as WaiterViewModel).dismissWaiter(p0)
    }
}
