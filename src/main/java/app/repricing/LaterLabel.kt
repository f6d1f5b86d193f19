/*
 * Holds one product queued for a later label, with an optional barcode and price.
 */
package app.repricing

data class LaterLabel(
    val productId: String,
    val name: String,
    val unit: String,
    val barcode: String?,
    val priceMinor: Long?,
    val addedAtMs: Long,
)
