/*
 * Opens an order picked by the caller: it first stores the order in the shared selected state,
 * then asks the activity's view model to open it, so the selection is already set when openOrder
 * runs.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import orders.OrderSummary

internal class OpenOrderSelector(
    private val activity: MainActivity,
    private val selected: MutableState<OrderSummary?>,
) : Any(), (OrderSummary) -> Unit {
    override fun invoke(o: OrderSummary) {
        this.setSelectedOrder(selected, o)
        activity.vm.openOrder(o)
    }

    private fun setSelectedOrder(mutableState: MutableState<OrderSummary?>, order: OrderSummary?) {
        mutableState.value = order
    }
}
