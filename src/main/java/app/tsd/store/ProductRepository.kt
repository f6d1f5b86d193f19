package app.tsd.store

import app.tsd.AvailabilityReason
import app.tsd.JsonObjects
import app.tsd.MoveType
import app.tsd.ServerAvailability
import app.tsd.SnapshotMeta
import app.tsd.TsdProduct
import app.tsd.TsdSettings
import app.tsd.TsdSnapshotPage
import app.tsd.TsdStockRow
import app.tsd.TsdWarehouse
import app.tsd.JsonObjects.getBoolean
import app.tsd.JsonObjects.getString
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Access to the local TSD `tsd_*` tables: products, stock rows and the snapshot meta. Writes
 * come only from snapshot pages ([applySnapshot]) and the scope cleanup ([deleteByPrefix]).
 */
class ProductRepository(val database: TsdDatabase) {

    val dao = database.productDao()

    // ── Mapping (ProductEntity → TsdProduct) ────────────────────────────────────
    //
    // `barcodesJson` is parsed into a list of codes; a malformed blob yields an empty list.

    private fun ProductEntity.toProduct(): TsdProduct = TsdProduct(
        id = id,
        bucket = bucket,
        name = name,
        unit = unit,
        barcodes = runCatching {
            (JsonObjects.jsonCodec.parseToJsonElement(barcodesJson) as JsonArray)
                .mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        }.getOrDefault(emptyList()),
        plu = plu,
        packSize = packSize,
        weighted = weighted,
        shelfLife = shelfLife,
        marking = marking,
        price = price,
        json = json,
    )

    // ── Snapshot meta (rev / warehouse / settings / availability) ───────────────

    /**
     * The local snapshot meta for [scope], or `null` before first sync. The JSON
     * columns are parsed here into typed values; unparsable warehouse JSON gives a
     * `null` warehouse, unparsable settings give empty settings.
     */
    suspend fun loadProductSnapshot(scope: String): SnapshotMeta? {
        // No meta row for the scope means no sync has happened yet.
        val meta = dao.loadMeta(scope) ?: return null
        return SnapshotMeta(
            scope = meta.scope,
            rev = meta.rev,
            warehouse = meta.warehouseJson?.let {
                // A warehouse JSON value that is not an object reaches the mapper as null. Any
                // exception while parsing or mapping also gives a null warehouse.
                runCatching { TsdWarehouse.fromMap(JsonObjects.jsonCodec.parseToJsonElement(it) as? JsonObject) }.getOrNull()
            },
            settings = TsdSettings(runCatching { JsonObjects.jsonCodec.parseToJsonElement(meta.settingsJson) as JsonObject }.getOrElse { JsonObject(emptyMap()) }),
            operations = JsonObjects.parseObject(meta.operationsJson)?.let { map ->
                LinkedHashMap<MoveType, ServerAvailability>().apply {
                    map.forEach { (k, v) ->
                        val mt = MoveType.fromWire(k) ?: return@forEach
                        val o = (v as? JsonObject) ?: return@forEach
                        // A missing or non-boolean "enabled" counts as disabled.
                        val enabled = o.getBoolean("enabled") == true
                        val reason = o.getString("reason")
                        // A reason whose wire value matches no AvailabilityReason entry gives a
                        // null reason rather than dropping the entry.
                        put(mt, ServerAvailability(enabled, AvailabilityReason.entries.firstOrNull { it.wire == reason }))
                    }
                }
            } ?: emptyMap(),
            syncedAtMs = meta.syncedAtMs,
            generatedAt = meta.generatedAt,
            lotsJson = meta.lotsJson,
            cellsJson = meta.cellsJson,
        )
    }

    suspend fun getProductById(scope: String, id: String): TsdProduct? =
        dao.getProductById(scope, id)?.toProduct()

    suspend fun getProductByPlu(scope: String, plu: String): TsdProduct? =
        dao.getProductByPlu(scope, plu)?.toProduct()

    /**
     * Substring search on `tsd_products.name`, at most [limit] results.
     * SQLite's LIKE folds case only for ASCII, so the usual case variants of the
     * query are matched and the rows are filtered again case-insensitively here.
     */
    suspend fun searchProduct(scope: String, query: String, limit: Int): List<TsdProduct> {
        val trimmed = query.trim()
        // A blank query would become the pattern "%%" and match every name, so it returns nothing
        // instead.
        if (trimmed.isEmpty()) {
            return emptyList()
        }

        // Escapes LIKE wildcards (ESCAPE '\') and wraps the value for a substring match.
        val toLikePattern: (String) -> String = { value ->
            "%" + value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
        }
        // Four variants cover non-ASCII names that LIKE compares exactly. For "mILK" they are
        // "mILK", "milk", "MILK" and "Milk".
        val lower = trimmed.lowercase()
        val upper = trimmed.uppercase()
        val capitalized = trimmed.lowercase().replaceFirstChar { it.titlecase() }
        val variants = listOf(trimmed, lower, upper, capitalized)
        // The lowercased query is the final test, so a row is kept only when its lowercased name
        // contains it.
        val needle = trimmed.lowercase()

        // Fetches twice the limit because the case-insensitive filter below may drop rows. The
        // survivors are then cut back to the limit in DAO order, so a limit of 0 always gives an
        // empty list.
        return dao.searchProductsByText(
            scope,
            toLikePattern(variants[0]),
            toLikePattern(variants[1]),
            toLikePattern(variants[2]),
            toLikePattern(variants[3]),
            limit * 2,
        )
            .map { it.toProduct() }
            .filter { it.name.lowercase().contains(needle) }
            .take(limit)
    }

    /** The full product catalog for [scope] (empty before sync). */
    suspend fun getAllProducts(scope: String): List<TsdProduct> =
        dao.getAllProducts(scope).map { it.toProduct() }

    /** Resolve [barcodes] to the local products, deduplicated by product id. */
    suspend fun getProductsByBarcodes(scope: String, barcodes: List<String>): List<TsdProduct> {
        // An empty list returns without touching the DAO. Duplicate codes are removed before the
        // 900 cut, so the cut counts only distinct codes.
        if (barcodes.isEmpty()) {
            return emptyList()
        }

        // At most 900 codes, to stay below SQLite's bound-parameter limit.
        return dao.getProductsByBarcodes(scope, barcodes.distinct().take(900))
            .map { it.toProduct() }
            .distinctBy { it.id }
    }

    /**
     * Stock qty by exact product id; null when the product has no `tsd_stock` row.
     */
    suspend fun getStockQuantity(scope: String, productId: String): Double? =
        dao.getStockQty(scope, productId)

    /** All stock rows for [scope] (empty before sync). */
    suspend fun getAllStock(scope: String): List<TsdStockRow> =
        dao.getAllStock(scope).map {
            TsdStockRow(productId = it.productId, qty = it.qty, at = it.at)
        }

    /** The snapshot revision for [scope], or null before first sync. */
    suspend fun findStringValue(scope: String): String? =
        dao.loadMeta(scope)?.rev

    /** Writes one snapshot [page] for [scope]: clears or patches its rows, the meta last. */
    internal suspend fun applySnapshot(scope: String, page: TsdSnapshotPage, syncedAtMs: Long) =
        ProductSyncContinuation(page, this, scope, syncedAtMs).invoke()

    /** Drops the catalog rows of every scope that does not start with [prefix]. */
    suspend fun deleteByPrefix(prefix: String) = WarehouseSyncContinuation(this, prefix).invoke()
}
