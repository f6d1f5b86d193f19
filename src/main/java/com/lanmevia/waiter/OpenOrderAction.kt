package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.orders.OrderSummary

// Order-list tap: selects and opens the tapped order.
class OpenOrderAction(
	private val activity: MainActivity,
	private val selectedDelegate: MutableState<OrderSummary?>,
) : (OrderSummary) -> Unit {
	override fun invoke(order: OrderSummary) {
		// Selection is set before openOrder, the same order as TableTapHandler's Open case.
		selectedDelegate.value = order
		activity.vm.openOrder(order)
	}
}
