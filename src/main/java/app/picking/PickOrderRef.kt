package app.picking

import Ta.i0

/**
 * Only orderId is required, and displayRef falls back on it.
 */
data class PickOrderRef(
    val orderId: String,
    val domain: String?,
    val orderNumber: String?,
    val customerName: String?,
    val orderType: String?,
) {
    /** The order number when known, otherwise a short form of the order id. */
    val displayRef: String get() = orderNumber?.let { "\u2116$it" }
        ?: "#${i0(6, orderId)}"
}
