/*
 * Pairs an order line with a baseline ready count and an expiry time.
 */
package app.orders2

data class ServedMark(
    val orderId: String,
    val itemId: String,
    val baselineReady: Int,
    val expiresAt: Long,
)
