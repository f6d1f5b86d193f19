/*
 * Holds no state: each collect starts a new collection of the source, through a
 * StartOrderSync4MapCollector.
 */
package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StartOrderSync4Mapped(
    private val source: Flow<OrdersState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(StartOrderSync4MapCollector(collector))
    }
}
