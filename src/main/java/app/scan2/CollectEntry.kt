package app.scan2

/**
 * One collected code with its quantity and, once known, its product details.
 */
data class CollectEntry(
    val code: String,
    val qty: Double,
    val productId: String?,
    val name: String?,
    val unit: String?,
    val atMs: Long,
)
