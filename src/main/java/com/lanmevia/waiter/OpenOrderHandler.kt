/*
 * Opens a tapped order. It clears any table being chosen, records the order as selected in Compose
 * state, then asks the view model to open it.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.ui.TableView
import app.orders2.Order

internal class OpenOrderHandler(
    private val activity: MainActivity,
    private val choosingTable: MutableState<TableView?>,
    private val selected: MutableState<Order?>,
) : Function1<Order, Unit> {
    override fun invoke(order: Order) {
        // The table choice is cleared first, so once this call finishes the selected order is set
        // and no table is being chosen.
        choosingTable.value = null
        selected.value = order
        activity.vm.openOrder(order)
    }
}
