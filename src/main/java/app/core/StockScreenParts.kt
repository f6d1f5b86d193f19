package app.core

import app.stock.StockLine
import app.stock.StockMapper
import app.tsd.JsonObjects
import app.tsd.TsdProduct
import app.tsd.TsdStockRow
import java.time.Instant
import kotlinx.serialization.json.JsonObject

/** The text of [key] in [obj]; missing or empty gives null. */
fun jsonString(key: String, obj: JsonObject): String? = JsonObjects.getString(obj, key)

/** The number of [key] in [obj], also from quoted text; missing or not a number gives null. */
fun jsonDouble(key: String, obj: JsonObject): Double? = JsonObjects.getDouble(key, obj)

/** Epoch millis of an ISO-8601 instant ("2024-05-01T10:00:00Z"); other text gives null. */
fun parseMillis(text: String): Long? = runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()

/** The stock rows whose product name or barcode holds [query], with their names and units. */
fun filterStock(products: List<TsdProduct>, query: String, stock: List<TsdStockRow>): List<StockLine> =
    StockMapper.filterProducts(stock, products.associateBy { it.id }, query)
