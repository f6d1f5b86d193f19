package app.orders2

/** The courier part of an order as read by [CourierLifecycle.lifecycleState]. */
data class CourierLifecycleState(
    val status: String?,
    val courierSub: String?,
    val courierName: String?,
    val courierTakenAt: String?,
    val pickedUpAt: String?,
    val deliveredAt: String?,
    val hold: CourierHold?,
)
