package app.sync3

import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The attributes a move line carries: its lot ("batch") and its write-off reason, as the photo upload sends them. */
object MatchRecord {
    /** A lot as a line's "batch": its code and expiry date, each left out when unknown. */
    fun toJson(lotCode: String?, expiry: String?): JsonObject =
        JsonObjects.ofPairs("lotCode" to lotCode?.let { JsonPrimitive(it) }, "expiryDate" to expiry?.let { JsonPrimitive(it) })

    /** A line's attributes: the [reason] and the [batch]; [flags] is the caller's mask and is not read. */
    @Suppress("UNUSED_PARAMETER")
    fun buildRecord(flags: Int, batch: JsonObject?, reason: String?): JsonObject =
        JsonObjects.ofPairs("reason" to reason?.let { JsonPrimitive(it) }, "batch" to batch)
}
