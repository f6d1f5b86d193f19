/*
 * Small pure rules for order screens: which pending order to open, each order's item statuses,
 * whether cancelling needs a manager, and a location's cash discount. The statuses from
 * orderItemStatuses feed orderCancelPermission.
 */
package com.lanmevia.waiter.ui

import items.statusOf
import app.orders2.LocationInfo
import app.orders2.Order
import app.orders2.OrderFile

/**
 * Returns null when the pending id is null, equals the current id, or matches no order.
 */
internal fun activeOrderToOpen(pendingOrderId: String?, orders: List<Order>, currentId: String?): Order? =
pendingOrderId?.takeIf { it != currentId }?.let { id -> orders.firstOrNull { it.id == id } }

/** Item statuses that still allow cancelling an order without asking a manager. */
private val NOT_STARTED = setOf("new", "cancelled", "rejected")
internal fun orderItemStatuses(summary: Order, orderFile: OrderFile?): List<String> {
// A file with no orderId fits any order; if its items are null, the summary lines are used
// instead.
val matchingFile = orderFile?.takeIf { file -> file.orderId == null || file.orderId == summary.id }
matchingFile?.items?.let { items -> return items.map { statusOf(it) } }
// Missing or blank line statuses count as new.
return summary.items.map { line -> line.status.orEmpty().ifBlank { "new" } }
}
internal fun orderCancelPermission(isManager: Boolean, itemStatuses: List<String>): OrderCancelPermission {
if (isManager) return OrderCancelPermission.ALLOWED
if (itemStatuses.isEmpty()) return OrderCancelPermission.ALLOWED
if (itemStatuses.all { it in NOT_STARTED }) return OrderCancelPermission.ALLOWED
return OrderCancelPermission.ASK_MANAGER
}
internal fun locationCashDiscountPercent(locations: List<LocationInfo>, locationId: String): Double {
val percent = locations.firstOrNull { it.id == locationId }?.cashDiscountPercent ?: 0.0
// NaN, infinite, zero or negative percents become 0.0.
return percent.takeIf { it.isFinite() && it > 0.0 } ?: 0.0
}
