package app.orders2

/** A finished return cycle in `courierLifecycle.history`. */
data class CourierHistoryEntry(
    val returnInfo: CourierReturn,
    val receiveId: String?,
    val receivedAt: String?,
    val outcome: String?,
    val attempts: List<DeliveryAttempt>,
)
