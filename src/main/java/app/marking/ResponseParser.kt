/*
 * Groups six JSON response parsers into one function type, choosing the behaviour by kind. Callers
 * use the companion singletons and cast the Any? result to the type they expect. Input of the
 * wrong type fails with a ClassCastException.
 */
package app.marking

import app.camera.getStringField
import app.camera.parseCodes
import app.camera.parseUpdate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** Shared response parsers. */
internal class ResponseParser private constructor(private val kind: Int) : (Any?) -> Any? {
    // kind: parse family selector
    override fun invoke(raw: Any?): Any? {
        return when (kind) {
            // Number.toByte keeps the low 8 bits, and a negative byte prints as its unsigned
            // value, so 255 becomes -1 and then "ff".
            0 -> "%02x".format((raw as Number).toByte())           // HEX_FORMATTER
            1 -> parseCodes(raw as JsonObject)                  // ITEMS_PARSER
            2 -> {                                                 // SSCC_PARSER
                val c = raw as JsonObject
                // A missing sscc throws, while a missing status becomes an empty string.
                BoxInfo(getStringField("sscc", c) ?: error("no sscc"),
                    getStringField("status", c) ?: "", parseCodes(c))
            }
            3 -> {                                                 // MARKING_PARSER
                val c = raw as JsonObject
                // Returns null unless session.posted.marking exists as nested objects.
                val posted = (c["session"] as? JsonObject)?.let { it["posted"] as? JsonObject }
                val m = posted?.get("marking") as? JsonObject ?: return null
                PostedMarking(
                    docIds = (m["docIds"] as? JsonArray)
                        ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
                    status = (m["status"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() } ?: "recorded",
                    rejected = (m["rejected"] as? JsonArray)
                        ?.mapNotNull {
                            // Rejected entries without a non-empty cis are dropped. A missing or
                            // empty reason becomes "".
                            val r = it as? JsonObject ?: return@mapNotNull null
                            (r["cis"] as? JsonPrimitive)?.contentOrNull?.takeIf { s -> s.isNotEmpty() }
                                ?.let { cis -> cis to ((r["reason"] as? JsonPrimitive)?.contentOrNull?.takeIf { s -> s.isNotEmpty() } ?: "") }
                        } ?: emptyList(),
                )
            }
            // Throws when parseUpdate yields null.
            4 -> parseUpdate(raw as JsonObject) ?: error("no upd")  // UPDATE_PARSER
            else -> (raw as JsonObject)["upds"].let { it as? JsonArray }?.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                // Entries without updId are skipped, and the title falls back to updId. Counts
                // that are missing or not integers become 0. A missing upds array yields an empty
                // list.
                val updId = getStringField("updId", o) ?: return@mapNotNull null
                UpdateItem(updId, getStringField("title", o) ?: updId,
                    getStringField("createdAt", o), getStringField("sellerInn", o),
                    (o["codes"] as? JsonPrimitive)?.intOrNull ?: 0,
                    (o["boxes"] as? JsonPrimitive)?.intOrNull ?: 0)
            } ?: emptyList<UpdateItem>()                                     // UPDATES_PARSER
        }
    }

    /**
     * The constructor is private, so these six objects are the only instances.
     */
    companion object {
        val HEX_FORMATTER = ResponseParser(0)
        val ITEMS_PARSER = ResponseParser(1)
        val SSCC_PARSER = ResponseParser(2)
        val MARKING_PARSER = ResponseParser(3)
        val UPDATE_PARSER = ResponseParser(4)
        val UPDATES_PARSER = ResponseParser(5)
    }
}
