/*
 * Turns each orders state into a location id for the downstream collector.
 */
package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import kotlinx.coroutines.flow.FlowCollector

internal class StartOrderSync4MapCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<OrdersState> {
    override suspend fun emit(value: OrdersState) {
        // An explicit locationId wins. With none and an empty locations list, null is emitted.
        val locId = value.locationId ?: value.locations.firstOrNull()?.id
        downstream.emit(locId)
    }
}
