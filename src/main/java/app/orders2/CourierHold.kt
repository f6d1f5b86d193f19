package app.orders2

/** The `courierLifecycle` object: the holder's phase, attempts, open return and past cycles. */
data class CourierHold(
    val holderSub: String,
    val takenAt: String,
    val phase: String,
    val attempts: List<DeliveryAttempt>,
    val returnInfo: CourierReturn?,
    val history: List<CourierHistoryEntry>,
)
