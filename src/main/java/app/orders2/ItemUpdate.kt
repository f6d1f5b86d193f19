package app.orders2

/** A line's new state as a terminal-socket order message carries it ([OrderRepository.onSocketMessage]). */
data class ItemUpdate(
    val lineId: String,
    val itemId: String,
    val itemName: String?,
    val workflowStatus: String?,
)

/** A waiter call as a terminal-socket order message carries it: raised or cleared, with its reason and time. */
data class WaiterCallUpdate(
    val active: Boolean,
    val call: WaiterCallInfo,
)

/** What an order's change means for the alerts ([OrderRepository.notifyOrder]). */
data class OrderChange(
    val isNew: Boolean,
    val waiterCalled: Boolean,
)
