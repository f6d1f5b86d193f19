/*
 * Decides which kind of conflict an order has, or none. Checks run in a fixed order and the first
 * match wins. A terminal status comes first, then payment status "paid", then a non-blank source,
 * then a table assignment. A table order of any type except delivery or pickup yields null, and
 * every other order yields NO_TABLE.
 */
package app.orders2

object OrderStatusClassifier {
    /**
     * Status is compared after trimming and lowercasing, so " Delivered" counts as terminal. Both
     * spellings "canceled" and "cancelled" are listed.
     */
    val TERMINAL_STATUSES = setOf(
        "completed", "paid", "closed", "delivered",
        "cancelled", "rejected", "canceled", "superseded",
    )
    private val DELIVERY_TYPES = setOf("delivery", "pickup")

    fun classify(order: Order): ConflictType? {
        val status = order.status.trim().lowercase()
        if (status in TERMINAL_STATUSES) return ConflictType.TERMINAL

        val paymentStatus = order.paymentStatus?.trim()?.lowercase()
        // A paid order with an open status is only reached after the terminal check fails. For
        // example, status "open" with paymentStatus "PAID" gives PAID.
        if (paymentStatus == "paid") return ConflictType.PAID

        if (!order.source.isNullOrBlank()) return ConflictType.AGGREGATOR

        // If orderType is null, it is not in DELIVERY_TYPES, so a table order with no type returns
        // null.
        val tableAssigned = !order.tableCode.isNullOrBlank()
        val orderType = order.orderType?.trim()?.lowercase()
        // A table order that is neither delivery nor pickup has no conflict.
        if (tableAssigned && orderType !in DELIVERY_TYPES) {
            return null
        }

        // This covers orders with no table code, and table orders typed "delivery" or "pickup".
        return ConflictType.NO_TABLE
    }
}
