package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.ui.TableView
import app.orders2.Order

internal class DismissWaiterAction(
    private val table: TableView,
    private val onDismissWaiter: (Order) -> Unit,
) : () -> Unit {
    // Dismisses every pending waiter request among the table's orders.
    override fun invoke() {
        // Calls onDismissWaiter once per requesting order; does nothing when no order has
        // requested a waiter.
        table.orders
            .filter { order -> order.waiterCalled }
            .forEach { order -> onDismissWaiter(order) }
    }
}
