package app.scan2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The in-memory collection: the collected entries and the codes still waiting
 * for a product.
 */
data class CollectState(
    val entries: List<app.scan2.CollectEntry>,
    val pending: List<String>,
) {
    /** Add [qty] of [code]; a known entry grows and takes any provided details.
     * The added or updated entry moves to the front. */
    fun addEntry(
        code: String, qty: Double, productId: String?, name: String?, unit: String?, atMs: Long,
    ): CollectState {
        // The trimmed code is what gets stored and matched; blank codes are ignored.
        val c = code.trim()
        if (c.isEmpty()) return this
        // A zero or negative amount leaves the state unchanged.
        if (qty <= 0) return this
        val existing = entries.find { it.code == c }
        val entry = if (existing != null) {
            // Null details keep the stored values; the timestamp always takes the new one.
            existing.copy(
                qty = existing.qty + qty,
                productId = productId ?: existing.productId,
                name = name ?: existing.name,
                unit = unit ?: existing.unit,
                atMs = atMs,
            )
        } else {
            app.scan2.CollectEntry(c, qty, productId, name, unit, atMs)
        }
        // The entry moves to the front: [A, B, C] plus more B becomes [B, A, C].
        return copy(
            entries = listOf(entry) + entries.filter { it.code != c },
            pending = pending,
        )
    }

    /**
     * Removes one occurrence; addPendingIfAbsent keeps each code there at most once.
     */
    fun removePending(code: String): CollectState = copy(pending = pending - code)

    /** Adds [code] to the pending codes unless it is blank or already there. */
    fun addPendingIfAbsent(code: String): CollectState =
        if (code.isBlank() || code in pending) this else copy(pending = pending + code)

    /**
     * Matches the code exactly, without trimming as addEntry does.
     */
    fun removeEntry(code: String): CollectState =
        copy(entries = entries.filter { it.code != code })

    /**
     * Every entry carrying [code] takes the product, and the code leaves the
     * pending list.
     */
    fun assignProduct(code: String, productId: String, name: String): CollectState =
        copy(
            entries = entries.map {
                // Unit and quantity are left as they were.
                if (it.code == code) it.copy(productId = productId, name = name) else it
            },
            pending = pending - code,
        )

    /** Set the quantity; zero (or less) removes the entry. */
    fun setQuantity(code: String, qty: Double): CollectState {
        if (qty <= 0) return removeEntry(code)
        // An unknown code leaves the entries unchanged; no entry is created.
        return copy(entries = entries.map { if (it.code == code) it.copy(qty = qty) else it })
    }

    fun toJson(): JsonObject {
        // Writes format version 1, with entries kept in list order, newest first.
        return JsonObject(
            mapOf(
                "v" to JsonPrimitive(1),
                "entries" to JsonArray(
                    entries.map {
                        JsonObject(
                            buildMap {
                                put("code", JsonPrimitive(it.code))
                                put("qty", JsonPrimitive(it.qty))
                                // Missing details are left out instead of written as null.
                                if (it.productId != null) {
                                    put("productId", JsonPrimitive(it.productId))
                                }
                                if (it.name != null) {
                                    put("name", JsonPrimitive(it.name))
                                }
                                if (it.unit != null) {
                                    put("unit", JsonPrimitive(it.unit))
                                }
                                // The timestamp is written under the key at, in milliseconds.
                                put("at", JsonPrimitive(it.atMs))
                            },
                        )
                    },
                ),
                "pending" to JsonArray(pending.map { JsonPrimitive(it) }),
            ),
        )
    }
}
