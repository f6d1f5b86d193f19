/*
 * Scan outcomes: a code, with an optional name, that matched no order, or several orders.
 */
package com.lanmevia.waiter.ui

import app.orders2.Order

sealed interface ScanResult {
    data class NoOrder(val code: String, val name: String?) : ScanResult
    data class Multiple(val orders: List<Order>) : ScanResult
}
