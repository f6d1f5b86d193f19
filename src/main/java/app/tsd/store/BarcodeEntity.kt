package app.tsd.store

import androidx.room.Entity

/** Один штрихкод товара; один код может вести к нескольким товарам. */
@Entity(tableName = "tsd_barcodes", primaryKeys = ["scope", "code", "productId"])
data class BarcodeEntity(
    val scope: String,
    val code: String,
    val productId: String,
    val bucket: Int,
)
