package app.repricing

/**
 * One product's card in the repricing feed: the price before its first repricing ([fromPrice], major
 * units), the latest new price in minor units and the session lines that made it, newest first.
 */
data class RepricedItem(
    val productId: String,
    val name: String,
    val barcode: String?,
    val unit: String,
    val fromPrice: Double?,
    val toMinor: Long,
    val skipLabel: Boolean,
    val lineOpIds: List<String>,
)
