package app.tsd.store

import androidx.room.Dao
import androidx.room.Query

/** Чтение каталога ТСД (`tsd_products`, `tsd_barcodes`, `tsd_stock`, `tsd_meta`) по области. */
@Dao
abstract class ProductDao {

    @Query("SELECT * FROM tsd_meta WHERE scope = :scope")
    abstract suspend fun loadMeta(scope: String): MetaEntity?

    @Query("SELECT * FROM tsd_products WHERE scope = :scope AND id = :id")
    abstract suspend fun getProductById(scope: String, id: String): ProductEntity?

    @Query("SELECT * FROM tsd_products WHERE scope = :scope AND plu = :plu LIMIT 1")
    abstract suspend fun getProductByPlu(scope: String, plu: String): ProductEntity?

    @Query(
        "SELECT * FROM tsd_products WHERE scope = :scope AND (name LIKE :p1 ESCAPE '\\' OR " +
            "name LIKE :p2 ESCAPE '\\' OR name LIKE :p3 ESCAPE '\\' OR name LIKE :p4 ESCAPE '\\') " +
            "ORDER BY name LIMIT :limit",
    )
    abstract suspend fun searchProductsByText(
        scope: String,
        p1: String,
        p2: String,
        p3: String,
        p4: String,
        limit: Int,
    ): List<ProductEntity>

    @Query("SELECT * FROM tsd_products WHERE scope = :scope ORDER BY name")
    abstract suspend fun getAllProducts(scope: String): List<ProductEntity>

    @Query(
        "SELECT p.* FROM tsd_products p JOIN tsd_barcodes b ON b.scope = p.scope AND b.productId = p.id " +
            "WHERE p.scope = :scope AND b.code IN (:codes)",
    )
    abstract suspend fun getProductsByBarcodes(scope: String, codes: List<String>): List<ProductEntity>

    @Query("SELECT qty FROM tsd_stock WHERE scope = :scope AND productId = :productId")
    abstract suspend fun getStockQty(scope: String, productId: String): Double?

    @Query("SELECT * FROM tsd_stock WHERE scope = :scope")
    abstract suspend fun getAllStock(scope: String): List<StockEntity>
}
