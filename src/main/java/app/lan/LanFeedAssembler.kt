/*
 * Collects the numbered parts of one feed kind under a shared tag and returns a snapshot once
 * every part has arrived, then clears its buffer. For "orders-open", each part adds an orders
 * array, and the arrays are joined in part order. Any other kind must arrive as a single part
 * whose data becomes the payload. State persists between offer calls, and a new tag or a buffer
 * older than 15 seconds throws away whatever was collected.
 */
package app.lan

import app.journal.sync.getInt
import app.journal.sync.getString
import app.journal.sync.parseQueueState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Reassembles the parts of one feed kind into a single [LanFeedSnapshot].
 */
internal class LanFeedAssembler(val kind: String) {
    /**
     * Measured from the first part of the current tag; once exceeded, the buffered parts are
     * dropped.
     */
    private val timeoutMs = 15_000L
    private var tag = ""
    private var partCount = 0
    private var firstSeenMs = 0L
    private var meta: JsonObject? = null
    private val partsByIndex = HashMap<Int, List<JsonElement>>()
    private var singlePayload: JsonObject? = null

    /**
     * Returns null while parts are missing, and also for another kind, a non-"feed" type, missing
     * tag, parts or part fields, or bad indices.
     */
    fun offer(message: JsonObject, nowMs: Long): LanFeedSnapshot? {
        if (message.getString("kind") != kind) return null
        if (message.getString("t") == "feed.same") return null
        if (message.getString("t") != "feed") return null
        val t = message.getString("tag") ?: return null
        val n = getInt("parts", message) ?: return null
        val i = getInt("part", message) ?: return null
        // Staleness is checked before the tag compare: a first part at 1000 and the next at 16_500
        // gives 15_500 > 15_000, so the buffer resets and the same tag starts over.
        if (tag.isNotEmpty() && nowMs - firstSeenMs > timeoutMs) reset()
        // Meta is taken only from the first message seen for a tag.
        if (t != tag) {
            reset()
            tag = t
            partCount = n
            firstSeenMs = nowMs
            meta = message["meta"] as? JsonObject
        }
        // Drops a part whose count disagrees with the tag's count, whose index falls outside 0
        // until n, or whose count exceeds 64; for example, parts=3 with part=3 is ignored.
        if (n != partCount || i < 0 || i >= n || n > 64) return null
        val data = message["data"] as? JsonObject ?: return null
        if (kind == "orders-open") {
            // A repeated index overwrites the earlier part, so the map size counts distinct
            // indices.
            partsByIndex[i] = (data["orders"] as? JsonArray)?.toList() ?: return null
        } else {
            if (n != 1) return null
            singlePayload = data
            partsByIndex[i] = emptyList()
        }
        // The set is complete when the number of distinct indices reaches partCount.
        if (partsByIndex.size < partCount) return null
        val payload =
            if (kind == "orders-open") {
                JsonObject(
                    mapOf(
                        "orders" to
                            JsonArray(
                                buildList {
                                    // Parts are joined by index, not arrival order, so
                                    // out-of-order delivery still gives the right sequence.
                                    for (p in 0 until partCount) addAll(partsByIndex[p].orEmpty())
                                },
                            ),
                    ),
                )
            } else {
                singlePayload ?: return null
            }
        // If meta does not parse into a queue state, the whole set is discarded.
        val qs = parseQueueState(meta)
        if (qs == null) {
            reset()
            return null
        }
        val snap = LanFeedSnapshot(kind, t, qs, payload, nowMs)
        // Clearing after success means the next offer starts with an empty buffer.
        reset()
        return snap
    }

    private fun reset() {
        tag = ""
        partCount = 0
        firstSeenMs = 0
        meta = null
        singlePayload = null
        partsByIndex.clear()
    }
}
