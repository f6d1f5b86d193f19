package com.lanmevia.waiter

import com.lanmevia.orders.OrderSummary
import com.lanmevia.waiter.ui.WaiterViewModel

// Forwards to WaiterViewModel.dismissWaiter for the given order.
class DismissWaiterAction(private val vm: WaiterViewModel) : (OrderSummary) -> Unit {
	/**
	 * Function-type class, passable as an (OrderSummary) -> Unit callback.
	 */
	override fun invoke(o: OrderSummary) {
		vm.dismissWaiter(o)
	}
}
