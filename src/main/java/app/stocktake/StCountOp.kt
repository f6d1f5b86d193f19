package app.stocktake

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A count operation. Construction with a `countedQty` outside 0..1e6 is an
 * error, so the caller sees it before anything is queued.
 */
data class StCountOp(
    val countOpId: String,
    val productId: String,
    val countedQty: Double,
    val at: String,
    val cell: String? = null,
    val zone: String? = null,
    val baseRev: String? = null,
) {
    init {
        // NaN fails the range check as well.
        require(countedQty in 0.0..1e6) { "countedQty out of range" }
    }

    /**
     * Null optional fields are left out instead of being written as JSON null. buildMap keeps
     * insertion order, so the keys come out in the order they are put here.
     */
    fun toPayload(): JsonObject = JsonObject(buildMap<String, JsonElement> {
        put("countOpId", JsonPrimitive(countOpId))
        put("productId", JsonPrimitive(productId))
        cell?.let { put("cell", JsonPrimitive(it)) }
        zone?.let { put("zone", JsonPrimitive(it)) }
        // A Double is written as a number, so a whole count such as 3 appears as 3.0.
        put("countedQty", JsonPrimitive(countedQty))
        baseRev?.let { put("baseRev", JsonPrimitive(it)) }
        put("at", JsonPrimitive(at))
    })

    /** Builds the event for this count in the given session. */
    fun toRequest(sessionId: String): StEvent = StEvent(
        opId = countOpId, productId = productId, unknownCode = null,
        cell = cell, zone = zone, at = at, set = countedQty,
        baseRev = baseRev, sub = null, pending = true,
    )
}
