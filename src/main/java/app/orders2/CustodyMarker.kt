package app.orders2

/**
 * Where an order sits on the custody track and who holds it.
 */
data class CustodyMarker(
    val state: String,
    val holderSub: String,
    val holderName: String?,
    val pickedUpAt: String,
    val since: String? = null,
    val attemptId: String? = null,
    val waitUntil: String? = null,
    val returnId: String? = null,
    val reason: String? = null,
    val holderPhone: String? = null,
) {
    val courierId: String get() = holderSub
    val courierName: String? get() = holderName
    val courierPhone: String? get() = holderPhone
}
