package app.stocktake

/** Per-product count produced by marking boxes. */
data class BoxTally(
    val productId: String,
    val boxes: Int,
    val perBox: Double?,
    val qty: Double?,
    val ssccs: List<Sscc>,
)
