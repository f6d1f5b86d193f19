/*
 * Reads JSON objects into RegistryCode lists, UpdateRecords and error codes, and builds a string
 * key for a print sink. Every field read goes through getStringField, so a missing key, a null
 * value, a non-primitive value and an empty string all come back as null.
 */
package app.camera

import app.marking.RegistryCode
import app.marking.UpdateRecord
import app.queue.Device
import app.queue.PcQueueSink
import app.queue.PrintSink
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * A missing or non-array "codes" field gives an empty list, not null.
 */
fun parseCodes(o: JsonObject): List<RegistryCode> {
    val codes = o["codes"] as? JsonArray
    val list = codes?.mapNotNull { element ->
        val item = element as? JsonObject
        // Entries that are not objects, or that lack a non-empty "cis", are dropped; the other
        // fields may be null.
        val cis = item?.let { getStringField("cis", it) }
        val code =
            if (item == null || cis == null) null
            else
                RegistryCode(
                    cis,
                    getStringField("gtin", item),
                    getStringField("status", item),
                    getStringField("parent", item),
                    getStringField("productId", item),
                )
        code
    }
    return list ?: emptyList()
}

/**
 * Returns null for a null body, for text that is not valid JSON, or for JSON that is not an
 * object. Otherwise "error" takes precedence over "code".
 */
fun parseErrorCode(body: String?): String? {
    if (body != null) {
        val element = runCatching { Json.parseToJsonElement(body) }.getOrNull()
        val obj = element as? JsonObject
        if (obj != null) {
            val error = getStringField("error", obj)
            if (error == null) {
                return getStringField("code", obj)
            }
            return error
        }
        return null
    }
    return null
}

/**
 * The when has no else branch, so it must list every PrintSink kind. A Device key carries its
 * printer id, for example "device:7".
 */
fun describeDevice(sink: PrintSink): String {
    val key =
        when (sink) {
            is Device -> "device:" + sink.printerId
            PcQueueSink -> "pc"
        }
    return key
}

fun getStringField(key: String, obj: JsonObject): String? {
    val value = obj[key]
    val primitive = value as? JsonPrimitive
    val content = primitive?.contentOrNull
    return if (content != null && content.length > 0) content else null
}

fun parseUpdate(o: JsonObject): UpdateRecord? {
    val updId = getStringField("updId", o)
    // Without a non-empty "updId" the result is null, and a missing title falls back to that id.
    return if (updId != null)
        UpdateRecord(
            updId,
            getStringField("title", o) ?: updId,
            parseCodes(o),
            (o["truncated"] as? JsonPrimitive)?.let { it.booleanOrNull == true } ?: false,
        )
    else null
}
