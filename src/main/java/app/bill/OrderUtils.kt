package app.bill

import app.orders2.OrderItem
import app.orders2.OrderFile

/**
 * activeOrders keeps the order of order.items and drops each item whose workflowStatus is in
 * the set.
 */
object OrderUtils {
    /** Item statuses that are left out of the active items. */
    val zeroDecimalCurrencies: Set<String> = setOf("cancelled", "rejected")

    /** The order's items without the cancelled and rejected ones. */
    fun activeOrders(order: OrderFile): List<OrderItem> =
        order.items.filter { it.workflowStatus !in zeroDecimalCurrencies }
}
