package app.core

import app.tsd.JsonObjects
import app.tsd.JsonObjects.jsonCodec
import java.util.LinkedHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Helpers for JSON strings that carry a simple collection at the root.
 */
object JsonCollections {
    /** Parses a JSON array of strings (`["SN-1","SN-2"]`) into a list, non-primitives skipped; empty when the text is not a JSON array. */
    fun String.parseStringArray(): List<String> = runCatching {
        (jsonCodec.parseToJsonElement(this) as JsonArray).mapNotNull { (it as? JsonPrimitive)?.content }
    }.getOrDefault(emptyList())

    /** Parses a JSON object of numeric values (`{"units":12,"boxes":3}`) into a double map; non-numeric values become 0.0. */
    fun String.parseDoubleMap(): Map<String, Double> {
        // A null result from parseObject gives an empty map.
        val root = JsonObjects.parseObject(this) ?: return emptyMap()
        // Every key is kept: {"a":"2","b":true,"c":null} gives a=2.0, b=0.0, c=0.0, since quoted
        // numbers parse by content.
        return root.mapValues { (it.value as? JsonPrimitive)?.content?.toDoubleOrNull() ?: 0.0 }
    }

    /** Serialises a number map to a JSON object string. */
    fun LinkedHashMap<String, Number>.toJsonString(): String = buildJsonObject {
        // The output keeps the map's insertion order.
        for ((key, v) in this@toJsonString) put(key, JsonPrimitive(v))
    }.toString()
}
