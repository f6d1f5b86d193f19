package com.lanmevia.waiter.ui

import app.orders2.OrderAlert
import kotlinx.coroutines.flow.FlowCollector

// Hands each order alert event to the view model.
internal class OrderAlertCollector(private val viewModel: WaiterViewModel) : FlowCollector<OrderAlert> {
    override suspend fun emit(value: OrderAlert) {
        // Awaited inline, so alerts are handled one at a time in emission order.
        viewModel.onOrderAlert(value)
    }
}
