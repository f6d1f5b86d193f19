/*
 * Stores marking state for one identity and warehouse pair as a JSON file in the app's files
 * directory, so it can be reloaded when the cache is created again. The constructor picks the file
 * and restores from it. Any read failure leaves the cache empty. putEntry keeps at most five
 * update records, tracking recency in order and evicting the oldest from graph. notifyChanged
 * writes the inherited database, cache and pending maps and the kept records back to disk.
 */
package app.marking

import android.content.Context
import app.camera.parseUpdate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.File
import java.security.MessageDigest

class MarkingCache(
    context: Context,
    identity: String,
    warehouseId: String,
) : StateHolder() {
    /**
     * The file name is the SHA-256 of "identity|warehouseId" in lowercase hex, cut to 24 of its 64
     * characters, so each pair gets its own file.
     */
    private val file: File = run {
        val dir = File(context.filesDir, "tsd-marking").apply { mkdirs() }
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$identity|$warehouseId".toByteArray())
            .joinToString("") { ResponseParser.HEX_FORMATTER(it) as String }
        File(dir, digest.take(24) + ".json")
    }
    private val order = ArrayList<String>() // upd ids, oldest first

    init {
        // a missing or corrupt cache just means starting empty
        runCatching {
            restore((Json.parseToJsonElement(file.readText()) as JsonObject))
        }
    }

    /**
     * Re-adding a known id moves it to the end without eviction. With ids a to e held, adding f
     * grows order to six, so a is dropped from order and graph.
     */
    override fun putEntry(value: UpdateRecord) {
        order.remove(value.updId)
        order += value.updId
        while (order.size > 5) graph.remove(order.removeAt(0))
        super.putEntry(value)
    }

    // writes the cache to a temp file, then moves it over the cache file
    override fun notifyChanged() {
        // Ids in order with no graph record are skipped. Records are written oldest first, which
        // restore relies on to rebuild order.
        val upds = JsonArray(order.mapNotNull { graph[it] }.map { r ->
            JsonObject(mapOf(
                "updId" to JsonPrimitive(r.updId),
                "title" to JsonPrimitive(r.title),
                "truncated" to JsonPrimitive(r.truncated),
                "codes" to JsonArray(r.codes.map { c ->
                    JsonObject(buildMap {
                        put("cis", JsonPrimitive(c.cis))
                        // Null optional fields are left out rather than written as JSON null.
                        c.gtin?.let { put("gtin", JsonPrimitive(it)) }
                        c.status?.let { put("status", JsonPrimitive(it)) }
                        c.parent?.let { put("parent", JsonPrimitive(it)) }
                        c.productId?.let { put("productId", JsonPrimitive(it)) }
                    })
                }),
            ))
        })
        // Any write or rename failure is swallowed, leaving the previous file in place.
        runCatching {
            val tmp = File(file.parentFile, "${file.name}.tmp")
            tmp.writeText(
                JsonObject(mapOf(
                    "upd" to JsonObject(database.mapValues { JsonPrimitive(it.value) }),
                    "box" to JsonObject(cache.mapValues { JsonPrimitive(it.value) }),
                    "lineBox" to JsonObject(pending.entries.toList().takeLast(5000)
                        .associate { it.key to JsonPrimitive(it.value) }),
                    "docs" to upds,
                )).toString()
            )
            tmp.renameTo(file)
        }
    }

    /**
     * Non-primitive or null values are skipped. Records that parseUpdate rejects are dropped.
     */
    fun restore(c: JsonObject) {
        (c["upd"] as? JsonObject)?.forEach { (k, v) ->
            (v as? JsonPrimitive)?.contentOrNull?.let { database[k] = it }
        }
        (c["box"] as? JsonObject)?.forEach { (k, v) ->
            (v as? JsonPrimitive)?.contentOrNull?.let { cache[k] = it }
        }
        (c["lineBox"] as? JsonObject)?.forEach { (k, v) ->
            (v as? JsonPrimitive)?.contentOrNull?.let { pending[k] = it }
        }
        (c["docs"] as? JsonArray)?.forEach { el ->
            val r = (el as? JsonObject)?.let(::parseUpdate) ?: return@forEach
            // Records are put into graph directly, bypassing putEntry, so loading neither evicts
            // entries nor triggers a write.
            graph[r.updId] = r
            order += r.updId
        }
    }
}
