package app.orders2

/** What the custody panel shows: the track position and the courier holding the order. */
data class CustodyState(
    val kind: CustodyKind,
    val courierId: String = "",
    val courierName: String? = null,
    val courierPhone: String = "",
    val selfReturn: Boolean = false,
    val returnId: String? = null,
    val returnSince: String? = null,
    val deadline: String? = null,
    val overdue: Boolean = false,
    val attemptId: String? = null,
)
