package app.orders2

/** When an order may wait for its courier's pickup. */
object PickupRules {
    /** Not once the courier has picked it up or delivered it, nor once the order is closed. */
    fun awaitingPickupAllowed(order: OrderFile): Boolean {
        val courier = order.courier
        return courier?.pickedUpAt == null && courier?.deliveredAt == null &&
            (order.status ?: "").ifBlank { "new" } !in StatusUtils.terminalStatuses
    }
}
