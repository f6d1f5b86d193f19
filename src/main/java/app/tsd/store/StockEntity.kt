package app.tsd.store

import androidx.room.Entity

/** Остаток товара в области (склад); [at] — время остатка на сервере. */
@Entity(tableName = "tsd_stock", primaryKeys = ["scope", "productId"])
data class StockEntity(
    val qty: Double,
    val scope: String,
    val productId: String,
    val at: String?,
)
