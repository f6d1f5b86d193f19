/*
 * Immutable value holding one product's identity, price, flags and its stock, lot and cell lists;
 * equality compares every field.
 */
package app.scan2

data class ProductCard(
    val id: String,
    val name: String,
    val unit: String,
    val barcodes: List<String>,
    val price: Double?,
    val currency: String?,
    val weighted: Boolean,
    val shelfLife: Boolean,
    val marking: Boolean,
    val alcohol: Boolean,
    val stock: List<WarehouseStock>,
    val lots: List<LotInfo>, // разбивка по партиям
    val cells: List<CellQty>,
    val offlineAtMs: Long?, // null = онлайн
)
