package app.repricing

/** One journaled price change: the system price before ([fromPrice], major units) and the new price in minor units. */
data class RepricingEntry(
    val lineOpId: String,
    val productId: String,
    val name: String,
    val barcode: String?,
    val unit: String,
    val fromPrice: Double?,
    val toMinor: Long?,
    val overridden: Boolean,
    val atMs: Long,
)
