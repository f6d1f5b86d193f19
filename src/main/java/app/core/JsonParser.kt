package app.core

import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Reads stored JSON text back. */
object JsonParser {
    /** The object in [text], or null when it is empty or not a JSON object. */
    fun parse(text: String): JsonObject? = JsonObjects.parseObject(text)

    /** The strings of the array under [key]; other entries and a missing array give none. */
    fun getStringList(key: String, obj: JsonObject): List<String> =
        (obj[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }.orEmpty()
}
