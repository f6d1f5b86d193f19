package app.orders2

/** A return of the order to the venue, bound to the holder who started it. */
data class CourierReturn(
    val id: String,
    val reason: String,
    val note: String?,
    val at: String,
    val fromStatus: String?,
    val holderSub: String,
    val holderName: String?,
    val takenAt: String,
)
