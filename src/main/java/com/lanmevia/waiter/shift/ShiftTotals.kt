/*
 * Bundles order counts and money figures, every field defaulting to zero or false.
 */
package com.lanmevia.waiter.shift

data class ShiftTotals(
    val orders: Int = 0,
    val openTables: Int = 0,
    val closedOrders: Int = 0,
    val revenue: Double = 0.0,
    val tips: Double = 0.0,
    val averageCheck: Double = 0.0,
    val mayBeIncomplete: Boolean = false,
)
