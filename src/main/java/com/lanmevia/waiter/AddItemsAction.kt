/*
 * A no-argument UI callback that leaves the order detail and switches to adding items. It clears
 * the selected order, closes the detail in the view model, then calls startAddItems with the order
 * captured when the callback was built.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class AddItemsAction(
    private val activity: MainActivity,
    private val live: Order,
    private val selected: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        selected.value = null
        activity.vm.closeDetail()
        activity.vm.startAddItems(live)
    }
}
