/*
 * Opens the bill for the captured order. It resets the view model's bill before setting
 * showingBill, so the reset happens before the state points at the order.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class ShowBillAction(
    private val activity: MainActivity,
    private val live: Order,
    private val showingBill: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        activity.vm.bill.reset()
        showingBill.value = live
    }
}
