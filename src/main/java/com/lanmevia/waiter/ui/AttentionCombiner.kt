package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import app.orders2.ResolvedEmployee

// Only a change trigger: the combined values are not read.
private class AttentionCombiner : suspend (OrdersState, Set<String>, ResolvedEmployee?) -> Unit {
    /**
     * The body is empty, so any change, including null staff, yields Unit.
     */
    override suspend fun invoke(orders: OrdersState, attention: Set<String>, staff: ResolvedEmployee?): Unit {
    }
}
