package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wraps the orders state Flow with a .map() that extracts the selected (or first)
// location id.
private class LocationIdFlow(private val upstream: Flow<OrdersState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect starts a new upstream collection, and every state emits an id, repeats
        // included.
        upstream.collect(LocationIdCollector(collector))
    }
}
