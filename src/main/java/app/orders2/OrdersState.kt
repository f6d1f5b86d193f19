package app.orders2

/**
 * The live orders list of the signed-in venue: the orders, the locations they belong to, the
 * selected location filter, load flags and the active waiter calls by order id.
 */
data class OrdersState(
    val orders: List<Order> = emptyList(),
    val locations: List<LocationInfo> = emptyList(),
    val selectedLocationId: String? = null,
    val isLoading: Boolean = true,
    val refreshing: Boolean = false,
    val errorMessage: String? = null,
    val waiterCalls: Map<String, WaiterCallInfo> = emptyMap(),
    val acknowledgedCallIds: Set<String> = emptySet(),
    /** Table codes this device is limited to (a session's tables or its QR preset); null for all. */
    val tables: List<String>? = null,
    val waiterSub: String? = null,
    /** Tables this waiter is assigned to (table-waiters), for the "mine" filter. */
    val selectedTableIds: Set<String> = emptySet(),
    /** Item names seen in the orders' files, by item id. */
    val itemNameIndex: ItemNameIndex = ItemNameIndex(),
    /** The orders list filters: only this waiter's orders, and one status (null for all). */
    val mineOnly: Boolean = false,
    val statusFilter: String? = null,
) {
    val loaded: Boolean get() = !isLoading
    val locationId: String? get() = selectedLocationId
    val branchId: String? get() = selectedLocationId
}

/** Item id to the name an order file gave it. */
data class ItemNameIndex(val names: Map<String, String> = emptyMap())
