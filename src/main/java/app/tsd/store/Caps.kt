package app.tsd.store

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanmevia.tsd.core.db.TsdDatabase

/**
 * [ProductDao] over the TSD database: [a] the database, [b]..[e] the meta, product, barcode and
 * stock writers, [f]..[i] clear one scope's products, barcodes, stock and meta, [j]..[m] drop the
 * products, barcodes, stock and meta outside a scope prefix.
 */
class Caps(val database: TsdDatabase) : ProductDao() {
    @JvmField val a: RoomDatabase = database

    @JvmField val b: EntityInsertionAdapter<MetaEntity> = object : EntityInsertionAdapter<MetaEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tsd_meta` (`scope`,`rev`,`warehouseJson`,`settingsJson`,`operationsJson`,`syncedAtMs`,`generatedAt`,`lotsJson`,`cellsJson`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MetaEntity) {
            statement.bindString(1, entity.scope)
            statement.bindString(2, entity.rev)
            statement.bindText(3, entity.warehouseJson)
            statement.bindString(4, entity.settingsJson)
            statement.bindString(5, entity.operationsJson)
            statement.bindLong(6, entity.syncedAtMs)
            statement.bindText(7, entity.generatedAt)
            statement.bindText(8, entity.lotsJson)
            statement.bindText(9, entity.cellsJson)
        }
    }

    @JvmField val c: EntityInsertionAdapter<ProductEntity> = object : EntityInsertionAdapter<ProductEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tsd_products` (`scope`,`id`,`bucket`,`name`,`unit`,`barcodesJson`,`plu`,`packSize`,`weighted`,`shelfLife`,`marking`,`price`,`json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ProductEntity) {
            statement.bindString(1, entity.scope)
            statement.bindString(2, entity.id)
            statement.bindLong(3, entity.bucket.toLong())
            statement.bindString(4, entity.name)
            statement.bindString(5, entity.unit)
            statement.bindString(6, entity.barcodesJson)
            statement.bindText(7, entity.plu)
            entity.packSize?.let { statement.bindDouble(8, it) } ?: statement.bindNull(8)
            statement.bindLong(9, if (entity.weighted) 1L else 0L)
            statement.bindLong(10, if (entity.shelfLife) 1L else 0L)
            statement.bindLong(11, if (entity.marking) 1L else 0L)
            entity.price?.let { statement.bindDouble(12, it) } ?: statement.bindNull(12)
            statement.bindString(13, entity.json)
        }
    }

    @JvmField val d: EntityInsertionAdapter<BarcodeEntity> = object : EntityInsertionAdapter<BarcodeEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tsd_barcodes` (`scope`,`code`,`productId`,`bucket`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BarcodeEntity) {
            statement.bindString(1, entity.scope)
            statement.bindString(2, entity.code)
            statement.bindString(3, entity.productId)
            statement.bindLong(4, entity.bucket.toLong())
        }
    }

    @JvmField val e: EntityInsertionAdapter<StockEntity> = object : EntityInsertionAdapter<StockEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tsd_stock` (`qty`,`scope`,`productId`,`at`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StockEntity) {
            statement.bindDouble(1, entity.qty)
            statement.bindString(2, entity.scope)
            statement.bindString(3, entity.productId)
            statement.bindText(4, entity.at)
        }
    }

    @JvmField val f = TsdDeleteStatement(database, 6)
    @JvmField val g = TsdDeleteStatement(database, 7)
    @JvmField val h = TsdDeleteStatement(database, 8)
    @JvmField val i = TsdDeleteStatement(database, 9)
    @JvmField val j = TsdDeleteStatement(database, 10)
    @JvmField val k = TsdDeleteStatement(database, 3)
    @JvmField val l = TsdDeleteStatement(database, 4)
    @JvmField val m = TsdDeleteStatement(database, 5)

    private fun SupportSQLiteStatement.bindText(index: Int, value: String?) =
        if (value == null) bindNull(index) else bindString(index, value)

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(sql: String, kind: Int, vararg args: Any): T {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { n, arg ->
            if (arg is Int) query.bindLong(n + 1, arg.toLong()) else query.bindString(n + 1, arg as String)
        }
        return CoroutinesRoom.execute(a, false, CursorQueryTask(this, query, kind)) as T
    }

    override suspend fun loadMeta(scope: String): MetaEntity? =
        read("SELECT * FROM tsd_meta WHERE scope = ?", 0, scope)

    override suspend fun getProductById(scope: String, id: String): ProductEntity? =
        read("SELECT * FROM tsd_products WHERE scope = ? AND id = ?", 2, scope, id)

    override suspend fun getProductByPlu(scope: String, plu: String): ProductEntity? =
        read("SELECT * FROM tsd_products WHERE scope = ? AND plu = ? LIMIT 1", 3, scope, plu)

    override suspend fun searchProductsByText(
        scope: String, p1: String, p2: String, p3: String, p4: String, limit: Int,
    ): List<ProductEntity> = read(
        "SELECT * FROM tsd_products WHERE scope = ? AND (name LIKE ? ESCAPE '\\' OR " +
            "name LIKE ? ESCAPE '\\' OR name LIKE ? ESCAPE '\\' OR name LIKE ? ESCAPE '\\') " +
            "ORDER BY name LIMIT ?",
        1, scope, p1, p2, p3, p4, limit,
    )

    override suspend fun getAllProducts(scope: String): List<ProductEntity> =
        read("SELECT * FROM tsd_products WHERE scope = ? ORDER BY name", 5, scope)

    override suspend fun getProductsByBarcodes(scope: String, codes: List<String>): List<ProductEntity> {
        val sql = StringBuilder(
            "SELECT p.* FROM tsd_products p JOIN tsd_barcodes b ON b.scope = p.scope AND b.productId = p.id " +
                "WHERE p.scope = ? AND b.code IN (",
        )
        appendPlaceholders(sql, codes.size)
        sql.append(")")
        return read(sql.toString(), 6, scope, *codes.toTypedArray())
    }

    override suspend fun getStockQty(scope: String, productId: String): Double? =
        read("SELECT qty FROM tsd_stock WHERE scope = ? AND productId = ?", 4, scope, productId)

    override suspend fun getAllStock(scope: String): List<StockEntity> =
        read("SELECT * FROM tsd_stock WHERE scope = ?", 7, scope)
}
