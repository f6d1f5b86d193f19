/*
 * Holds one product with optional lot, quantity and unit, plus days left.
 */
package app.stock

data class ExpiryLine(
    val productId: String,
    val name: String,
    val lotCode: String?,
    val qty: Double?,
    val unit: String?,
    val daysLeft: Int
)
