/*
 * Keeps an in-memory map of order documents learned from LAN frames. handleFrame dispatches on the
 * frame's t field: doc frames are validated and stored under the uppercased orderId, doc.gone
 * drops one entry, and an order-less forbidden doc.err wipes the map. snapshot reduces the map to
 * orderId-to-tag pairs.
 */
package app.lan

import app.journal.sync.getBoolean
import app.journal.sync.getString
import app.journal.sync.parseQueueState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Checked after uppercasing, so an id must be 1 to 80 letters, digits, underscores or hyphens.
 */
private val ORDER_ID_PATTERN = Regex("^[A-Za-z0-9_-]{1,80}$")

/** Observes incoming `doc*` frames and accumulates a map of order documents
 *  known over the LAN. Returns true iff an incoming frame changed the map. */
class DocumentTracker {

    /** Per-order document map, keyed by normalized orderId. */
    val orders = mutableMapOf<String, LanOrderDoc>()


    fun handleFrame(frame: JsonObject, receivedAtMs: Long): Boolean {
        // Frames without a string t, or with an unknown type, leave the map untouched.
        when (frame.getString("t") ?: return false) {
            "doc" -> {
                // Uppercasing first makes "ab-1" and "AB-1" share one key; an id failing the
                // pattern rejects the frame.
                val orderId = frame.getString("orderId")
                    ?.uppercase()
                    ?.takeIf { ORDER_ID_PATTERN.matches(it) }
                    ?: return false
                val tag = frame.getString("tag") ?: return false
                val data = frame["data"] as? JsonObject ?: return false
                val metaJson = frame["meta"] as? JsonObject
                // A missing meta object, or one parseQueueState cannot read, rejects the whole
                // frame. Within meta, rev defaults to 0 when absent or not numeric, and current
                // and local default to false.
                val meta = metaJson?.let {
                    val feed = parseQueueState(it)
                        ?: return@let null
                    LanOrderDocMeta(
                        feed = feed,
                        rev = (it["rev"] as? JsonPrimitive)?.content?.toLongOrNull() ?: 0L,
                        current = getBoolean("current", it) ?: false,
                        local = getBoolean("local", it) ?: false,
                    )
                }
                    ?: return false
                // Only a string orderId inside data is compared, case-insensitively; an absent or
                // non-string value skips the check.
                val docOrderId =
                    data["orderId"].let { element: JsonElement? ->
                        (element as? JsonPrimitive)?.let { if (it.isString) it.content else null }
                    }
                if (docOrderId != null && docOrderId.uppercase() != orderId) return false
                val prev = orders[orderId]
                // An unchanged tag counts as no change, so newer data and receivedAtMs are not
                // stored.
                if (prev?.tag == tag) return false
                orders[orderId] = LanOrderDoc(
                    orderId = orderId,
                    tag = tag,
                    meta = meta,
                    data = data,
                    receivedAtMs = receivedAtMs,
                )
                return true
            }
            "doc.gone" -> {
                // The id is not checked against the pattern here; the result is true only if an
                // entry existed.
                val orderId = frame.getString("orderId") ?: return false
                val key = orderId.uppercase()
                return orders.remove(key) != null
            }
            "doc.err" -> {
                // Only an order-less forbidden error clears everything, and it reports false when
                // the map is already empty.
                if (frame.getString("orderId") != null) return false
                val code = frame.getString("code")
                if (code != "forbidden") return false
                if (orders.isEmpty()) return false
                orders.clear()
                return true
            }
            else -> return false
        }
    }

    /** Snapshot of currently tracked docs, keyed by normalized orderId to tag. */
    fun snapshot(): Map<String, String> = orders.mapValues { it.value.tag }

    companion object {
        private val TYPES = setOf("doc", "doc.gone", "doc.err")
    }
}
