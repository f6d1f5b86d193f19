/*
 * Turns JSON objects from server responses into snapshot pages, session states, warehouse lists
 * and product records. parseSnapshot reads the required rev, then the optional catalog, stock and
 * raw sections, and calls parseProduct for each catalog entry. Array elements with the wrong shape
 * or without an id are dropped instead of failing the page. A missing rev or session throws
 * IOException.
 */
package app.tsd

import app.core.OrderParser
import app.tsd.JsonObjects.getBoolean
import app.tsd.JsonObjects.getDouble
import app.tsd.JsonObjects.getInteger
import app.tsd.JsonObjects.getString
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

internal object JsonDecoder {
    /**
     * Shared decoder settings: unknown keys are ignored and lenient syntax is accepted.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun parseSnapshot(body: JsonObject): TsdSnapshotPage {

        // Only rev is required. Without it the snapshot is rejected as an IOException, so callers
        // handle it like a transport failure.
        val rev = body.getString("rev") ?: throw IOException("snapshot: no rev")
        val catalog = body["catalog"] as? JsonObject
        val stock = body["stock"] as? JsonObject
        // Comparing with true turns a missing, null or non-boolean flag into false.
        val full = body.getBoolean("full") == true
        val more = body.getBoolean("more") == true
        val generatedAt = body.getString("generatedAt")
        val warehouse = TsdWarehouse.fromMap(body["warehouse"] as? JsonObject)

        val buckets = (catalog?.get("buckets") as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.intOrNull }
            ?: emptyList()

        val products = (catalog?.get("products") as? JsonArray)
            ?.mapNotNull { el -> (el as? JsonObject)?.let(::parseProduct) }
            ?: emptyList()

        // This is false whenever the stock section is absent, even if the top-level full flag is
        // true.
        val stockFull = stock != null && stock.getBoolean("full") == true
        val stockRows = (stock?.get("rows") as? JsonArray)
            ?.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                // A row without an id is skipped, and a missing qty becomes 0.0 rather than
                // dropping the row.
                TsdStockRow(
                    productId = o.getString("id") ?: return@mapNotNull null,
                    qty = o.getDouble("qty") ?: 0.0,
                    at = o.getString("at"),
                )
            }
            ?: emptyList()

        // Lots and cells stay as raw JSON text, and an explicit JSON null becomes Kotlin null.
        // Settings and operations instead fall back to "{}" when absent or not an object.
        val lotsRaw = body["lots"]?.takeIf { it !is JsonNull }?.toString()
        val cellsRaw = body["cells"]?.takeIf { it !is JsonNull }?.toString()
        val settingsRaw = (body["settings"] as? JsonObject)?.toString() ?: "{}"
        val operationsRaw = (body["operations"] as? JsonObject)?.toString() ?: "{}"

        return TsdSnapshotPage(
            rev = rev,
            full = full,
            more = more,
            generatedAt = generatedAt,
            warehouse = warehouse,
            buckets = buckets,
            products = products,
            stockFull = stockFull,
            stock = stockRows,
            lotsJson = lotsRaw,
            cellsJson = cellsRaw,
            settingsJson = settingsRaw,
            operationsJson = operationsRaw,
        )
    }

    fun parseSession(body: JsonObject): SessionState {

        val session = body["session"] as? JsonObject
        // A missing or non-object session passes null to parseOrder, and a null result throws.
        return OrderParser.parseOrder(session)
            ?: throw IOException("sessions/get: no session")
    }

    fun parseSessionsList(body: JsonObject): List<SessionState> {

        // A missing array yields an empty list, and entries that parseOrder rejects are dropped.
        val sessions = body["sessions"] as? JsonArray ?: return emptyList()
        return sessions.mapNotNull { OrderParser.parseOrder(it as? JsonObject) }
    }

    fun parseWarehousesList(body: JsonObject): List<TsdWarehouse> {

        val warehouses = body["warehouses"] as? JsonArray ?: return emptyList()
        return warehouses.mapNotNull { TsdWarehouse.fromMap(it as? JsonObject) }
    }

    fun parseProduct(o: JsonObject): TsdProduct? {
        // A product without an id is skipped by the caller's mapNotNull. The name falls back to
        // the id, and marking is true for any object value, whatever it contains.
        val id = o.getString("id") ?: return null
        return TsdProduct(
            id = id,
            bucket = o.getInteger("b") ?: 0,
            name = o.getString("name") ?: id,
            unit = o.getString("unit") ?: "pcs",
            barcodes = (o["barcodes"] as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                ?.filter { it.isNotBlank() }
                ?: emptyList(),
            plu = o.getString("plu"),
            packSize = o.getDouble("packSize"),
            weighted = o.getBoolean("weighted") == true,
            shelfLife = o.getBoolean("shelfLife") == true,
            marking = o["marking"] is JsonObject,
            price = o.getDouble("price"),
            json = o.toString(),
        )
    }
}
