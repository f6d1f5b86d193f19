/*
 * Immutable product record for stocktake; the row renderers read its id and name.
 */
package app.stocktake

data class StProduct(
    val id: String,
    val name: String,
    val unit: String,
    val packSize: Double?,
    val category: String?,
    val supplierId: String?,
    val marking: Boolean,
)
