package com.lanmevia.waiter.ui

import app.orders2.Order

/**
 * A table for display. Several orders may stack on one table, so this holds a list of orders.
 */
data class TableView(
    val codeId: String,
    val name: String,
    val locationId: String,
    val orders: List<Order>,
    val mine: Boolean,
) {
    val occupied: Boolean get() = orders.isNotEmpty()
    /** Status of the most urgent order on the table. */
    val status: String? get() = mostUrgentOrderStatus(orders)
    /** Start time of the oldest session on this table. */
    val sessionStart: String? get() = orders.mapNotNull { it.sessionStart ?: it.createdAt }.minOrNull()
    /** The first order on the table, if any. */
    val order: Order? get() = orders.firstOrNull()
    /** Total value of all orders at the table. */
    val totalAmount: Double get() = orders.sumOf { it.total }
    /** Line items ready for serve on this table (stacked orders add up). */
    val readyCount: Int get() = orders.sumOf(::readyItemCount)
    /** The first order with a pending call, if any. */
    val callOrder: Order? get() = orders.firstOrNull { it.callRequested }
}
