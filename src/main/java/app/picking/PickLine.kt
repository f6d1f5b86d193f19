/*
 * One pick-task line: order, product, quantity, route, and optional unit, cell, name, category.
 */
package app.picking

data class PickLine(
    val lineId: String,
    val orderId: String,
    val productId: String,
    val qty: Double,
    val unit: String?,
    val cell: String?,
    val route: Int,
    val name: String?,
    val category: String?,
)
