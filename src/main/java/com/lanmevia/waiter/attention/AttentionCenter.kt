package com.lanmevia.waiter.attention

import app.camera.FormatUtils
import app.orders2.Order
import app.orders2.OrdersState
import app.orders2.StatusUtils

/**
 * Pure builder for the in-app "needs attention" strip. It decides *what shows up*;
 * whether an order is in scope for the current device is decided by the caller's predicate.
 *
 * Emitted categories, in display order:
 *   WAITER_CALL  → waiter calls, time-ordered
 *   ITEM_READY   → aggregate "N ready to serve" per order
 *   NEW_ORDER    → new orders this session hasn't viewed
 *
 * ORDER_READY and OTHER_UPDATE are never emitted here.
 */
object AttentionCenter {

    /**
     * Build the ordered attention list.
     *
     * @param ui        the live orders state.
     * @param unseenNewOrders ids of new orders not yet viewed.
     * @param inScope   ownership predicate for (order, kind); see [com.lanmevia.waiter.attention.AttentionScope].
     * @param tableLabel display name for an order's table.
     */
    fun build(
        ui: OrdersState,
        unseenNewOrders: Set<String>,
        inScope: (Order, AttentionKind) -> Boolean,
        tableLabel: (Order) -> String,
    ): List<AttentionItem> {
        // A blank status counts as "new"; terminal orders are skipped.
        val active = ui.orders.filter { it.status.ifBlank { "new" } !in StatusUtils.terminalStatuses }

        // A call drops out once its order id is in acknowledgedCallIds, even while hasWaiterCall
        // stays true. Calls with a null sinceMs sort after every timed call, because null maps to
        // Long.MAX_VALUE.
        val waiterCalls = active
            .filter { it.hasWaiterCall && it.id !in ui.acknowledgedCallIds && inScope(it, AttentionKind.WAITER_CALL) }
            .map { order ->
                val call = ui.waiterCalls[order.id]
                // call is null when ui.waiterCalls has no entry for this order id, and reason is
                // then null.
                AttentionItem(
                    kind = AttentionKind.WAITER_CALL,
                    orderId = order.id,
                    orderNumber = order.number,
                    tableLabel = tableLabel(order),
                    reason = call?.reason,
                    sinceMs = FormatUtils.parseTimestamp(order, call),
                )
            }.sortedBy { it.sinceMs ?: Long.MAX_VALUE }   // longest-waiting call first

        // One ITEM_READY row per order with ≥1 'ready' item — never a row per item.
        val ready = active.mapNotNull { order ->
            val n = order.items.count { it.status == "ready" }
            // inScope is only asked about orders that have at least one ready item.
            if (n <= 0 || !inScope(order, AttentionKind.ITEM_READY)) null
            else AttentionItem(
                kind = AttentionKind.ITEM_READY,
                orderId = order.id,
                orderNumber = order.number,
                tableLabel = tableLabel(order),
                readyCount = n,
            )
        }

        val newOrders = active
            .filter { it.id in unseenNewOrders && inScope(it, AttentionKind.NEW_ORDER) }
            .map { order ->
                AttentionItem(
                    kind = AttentionKind.NEW_ORDER,
                    orderId = order.id,
                    orderNumber = order.number,
                    tableLabel = tableLabel(order),
                )
            }

        // This concatenation fixes the display order: calls, then ready rows, then new orders. One
        // order can appear in more than one group.
        return waiterCalls + ready + newOrders
    }
}

/**
 * Vibration pattern for each attention kind.
 */
fun hapticPattern(kind: AttentionKind): LongArray = when (kind) {
    // Each array alternates wait and vibrate durations in milliseconds, starting with a 0 ms wait.
    // For example, the double pattern is 120 on, 110 off, 120 on, 350 ms in all.
    AttentionKind.WAITER_CALL -> longArrayOf(0, 120, 110, 120)        // double
    AttentionKind.ORDER_READY, AttentionKind.ITEM_READY -> longArrayOf(0, 650) // single
    AttentionKind.NEW_ORDER -> longArrayOf(0, 80, 90, 80, 90, 80)     // triple
    AttentionKind.OTHER_UPDATE -> longArrayOf()                       // no vibration
}
