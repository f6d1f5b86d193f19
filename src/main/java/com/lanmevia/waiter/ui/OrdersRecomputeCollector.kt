/*
 * Recomputes tables on every orders state emission without reading the state's contents.
 */
package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import kotlinx.coroutines.flow.FlowCollector

internal class OrdersRecomputeCollector(private val viewModel: WaiterViewModel) : FlowCollector<OrdersState> {
    override suspend fun emit(value: OrdersState) {
        viewModel.recomputeTables()
    }
}
