package app.stock

/** One stock row with its product's name and unit. */
data class StockLine(
    val productId: String,
    val name: String,
    val unit: String,
    val qty: Double,
)
