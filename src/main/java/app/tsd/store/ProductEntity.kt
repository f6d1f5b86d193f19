/*
 * Room entity for table tsd_products with a composite key of scope plus id, so each product id
 * appears once per scope. ProductSyncContinuation fills it from each synced product, storing
 * barcodes as bracketed, comma-joined text and the product's json unchanged.
 */
package app.tsd.store

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "tsd_products", primaryKeys = ["scope", "id"])
data class ProductEntity(
    @ColumnInfo(name = "scope") val scope: String,
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "bucket") val bucket: Int,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "unit") val unit: String,
    @ColumnInfo(name = "barcodesJson") val barcodesJson: String,
    @ColumnInfo(name = "plu") val plu: String?,
    @ColumnInfo(name = "packSize") val packSize: Double?,
    @ColumnInfo(name = "weighted") val weighted: Boolean,
    @ColumnInfo(name = "shelfLife") val shelfLife: Boolean,
    @ColumnInfo(name = "marking") val marking: Boolean,
    @ColumnInfo(name = "price") val price: Double?,
    @ColumnInfo(name = "json") val json: String,
)
