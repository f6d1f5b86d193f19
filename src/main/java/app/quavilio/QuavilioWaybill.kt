package app.quavilio

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Key example: with wbRegId empty, entry id 42 gives "entry:42"; without an id, number 7 gives
 * "n:7:" plus date.
 */
data class QuavilioWaybill(
    val entry: JsonObject?,
    val version: String,
    val identity: String,
    val number: String,
    val date: String,
    val shipper: String,
    val wbRegId: String,
    val positions: List<QuavilioPosition>,
) {
    /** The wbRegId if set, otherwise the entry id, otherwise number and date. */
    fun identityKey(): String = wbRegId
        .ifEmpty { (entry?.get("id") as? JsonPrimitive)?.contentOrNull?.let { "entry:$it" } ?: "n:$number:$date" }
}
