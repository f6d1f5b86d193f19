/*
 * Marks order items as served. It chooses which pending served marks still apply to an order's
 * ready items and flips that many items, with helpers to mark one item and to count ready items.
 * Each method that changes an order builds a new Order with copy rather than altering the one
 * passed in.
 */
package app.camera

import app.orders2.ServedMark
import app.orders2.Order
import app.orders2.ItemIdRef

object DiscountCalculator {

    /**
     * Applies the marks that have not expired at [nowMs]: per order item, at most as many marks
     * as the highest baseline exceeds the item's current "ready" count, and each applied mark
     * changes one "ready" item of its order.
     *
     * Returns a Pair of: (updated orders list, list of applied marks)
     */
    fun applyDelayedPromotions(
        orders: List<Order>,
        servedMarks: List<ServedMark>,
        nowMs: Long
    ): Pair<List<Order>, List<ServedMark>> {
        // A mark expiring exactly at nowMs is already treated as expired.
        val active = servedMarks.filter { it.expiresAt > nowMs }
        if (active.isEmpty()) return Pair(orders, emptyList())

        val orderById = orders.associateBy { it.id }
        val result = mutableListOf<ServedMark>()

        // Marks are grouped per order and item. Groups whose order is not in orders are skipped.
        val groups = active.groupBy { it.orderId to it.itemId }
        for ((key, marks) in groups) {
            val (orderId, itemId) = key
            val order = orderById[orderId] ?: continue
            val maxBaseline = marks.maxOf { it.baselineReady }
            val unServedCount = countReadyItems(order, itemId)
            val toServe = (maxBaseline - unServedCount).coerceAtLeast(0)
            // Marks are taken in input order. With baselines 3 and 2 and one ready item, toServe
            // is 3 - 1 = 2, so the group's first two marks apply.
            val selected = marks.take(toServe)
            result.addAll(selected)
        }

        if (result.isEmpty()) return Pair(orders, emptyList())

        val byOrderItem = result.groupBy { it.orderId to it.itemId }
            .mapValues { it.value.size }
        val updated = orders.map { order ->
            if (order.id !in byOrderItem.keys.map { it.first }) return@map order
            val discountByItem = byOrderItem.filterKeys { it.first == order.id }
                .mapKeys { it.key.second }
            val remaining = discountByItem.toMutableMap()
            // Each applied mark flips the next ready item with that id, in item order. Once the
            // count runs out, further ready items stay as they are.
            val newItems = order.items.map { item ->
                val discountCount = remaining[item.id] ?: 0
                if (discountCount > 0 && item.s == "ready") {
                    val left = discountCount - 1
                    if (left > 0) remaining[item.id] = left else remaining.remove(item.id)
                    ItemIdRef.markServed(item)
                } else {
                    item
                }
            }
            order.copy(items = newItems)
        }
        return Pair(updated, result)
    }

    fun markFirstReadyItem(order: Order, itemId: String): Order {
        var served = false
        // Only the first ready item with this id is marked; an order without one comes back as an
        // equal copy.
        val newItems = order.items.map { item ->
            if (!served && item.id == itemId && item.s == "ready") {
                served = true
                ItemIdRef.markServed(item)
            } else item
        }
        return order.copy(items = newItems)
    }

    fun countReadyItems(order: Order, itemId: String): Int =
        order.items.count { it.id == itemId && it.s == "ready" }
}
