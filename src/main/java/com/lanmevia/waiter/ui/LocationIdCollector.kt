/*
 * For each orders state, emits the selected location id, else the first location's id, else null
 * when there are no locations.
 */
package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import kotlinx.coroutines.flow.FlowCollector

internal class LocationIdCollector(private val downstream: FlowCollector<String?>) : FlowCollector<OrdersState> {
    override suspend fun emit(value: OrdersState) {
        val sel = value.selectedLocationId
        downstream.emit(sel ?: value.locations.firstOrNull()?.id)
    }
}
