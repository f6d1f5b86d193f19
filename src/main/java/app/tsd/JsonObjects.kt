/*
 * Reads typed values out of kotlinx JsonObjects, builds objects from pairs and parses strings
 * leniently through one shared codec. Every getter returns null when the key is missing or holds a
 * non-primitive value, rather than throwing.
 */
package app.tsd

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

internal object JsonObjects {
    /**
     * The ignoreUnknownKeys setting only affects typed decoding, not parseToJsonElement as used
     * here.
     */
    val jsonCodec: Json = Json { ignoreUnknownKeys = true }

    fun JsonObject.getBoolean(key: String): Boolean? = (get(key) as? JsonPrimitive)?.booleanOrNull

    fun JsonObject.getInteger(key: String): Int? = (get(key) as? JsonPrimitive)?.intOrNull

    fun JsonObject.getLong(key: String): Long? = (get(key) as? JsonPrimitive)?.longOrNull

    /**
     * Parses the primitive's content text, so a quoted "2.5" also yields 2.5.
     */
    fun JsonObject.getDouble(key: String): Double? = (this[key] as? JsonPrimitive)?.content?.toDoubleOrNull()

    /** Builds a [JsonObject] from the pairs, skipping null and [JsonNull] values. */
    fun ofPairs(vararg pairs: Pair<String, JsonElement?>): JsonObject =
        JsonObject(pairs.filter { it.second != null && it.second !is JsonNull }.associate { it.first to it.second!! })

    /**
     * Null input, any parse failure, or a non-object root such as an array all yield null.
     */
    fun parseObject(s: String?): JsonObject? = try {
        s?.let { (jsonCodec.parseToJsonElement(it) as? JsonObject) }
    } catch (_: Throwable) {
        null
    }

    /**
     * Both an empty string and a JSON null come back as null.
     */
    fun JsonObject.getString(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
        ?.takeIf { it.isNotEmpty() }

    /** The same reads in the argument order the parsers call them with. */
    @JvmName("stringOf")
    fun getString(obj: JsonObject, key: String): String? = obj.getString(key)
    fun getInteger(key: String, obj: JsonObject): Int? = obj.getInteger(key)
    fun getInt(key: String, obj: JsonObject): Int? = obj.getInteger(key)
    fun getLong(key: String, obj: JsonObject): Long? = obj.getLong(key)
    fun getDouble(key: String, obj: JsonObject): Double? = obj.getDouble(key)
    fun getBoolean(key: String, obj: JsonObject): Boolean? = obj.getBoolean(key)
}
