/*
 * Immutable product record: identity, name, unit, barcodes, optional PLU, pack size and price,
 * three flags, plus the raw JSON string.
 */
package app.tsd

data class TsdProduct(
    val id: String,
    val bucket: Int,
    val name: String,
    val unit: String,
    val barcodes: List<String>,
    val plu: String?,
    val packSize: Double?,
    val weighted: Boolean,
    val shelfLife: Boolean,
    val marking: Boolean,
    val price: Double?,
    val json: String,
)
