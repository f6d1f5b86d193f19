package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import app.orders2.StaffRecord

// Only a change trigger: the combined values are not read.
private class AttentionCombiner : suspend (OrdersState, Set<String>, StaffRecord?) -> Unit {
    /**
     * The body is empty, so any change, including null staff, yields Unit.
     */
    override suspend fun invoke(orders: OrdersState, attention: Set<String>, staff: StaffRecord?): Unit {
    }
}
