package app.stocktake

/** A counted product with its cell, quantity and base revisions. */
data class StCounted(
    val productId: String,
    val cell: String?,
    val qty: Double,
    val baseRevs: List<String>,
)
