package app.bill

import app.core.ItemIds
import app.orders2.OrderFile

/**
 * activeOrders keeps the order of order.items and drops each item whose ItemIds.itemId value is in
 * the set.
 */
object OrderUtils {
    /** Item statuses that are left out of the active items. */
    val zeroDecimalCurrencies: Set<String> = setOf("cancelled", "rejected")

    /** The order's items without the cancelled and rejected ones. */
    fun activeOrders(order: OrderFile): List<MenuItemDto> =
        order.items.filter { ItemIds.itemId(it) !in zeroDecimalCurrencies }
}
