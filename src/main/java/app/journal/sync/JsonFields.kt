package app.journal.sync

import java.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/** The string value of [key], or null when it is missing or not a string. */
fun JsonObject.getString(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/** The integer value of [key], or null when it is missing or not an integer. */
fun getInt(key: String, obj: JsonObject): Int? =
    (obj[key] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull

/** The boolean value of [key], or null when it is missing or not a boolean. */
fun getBoolean(key: String, obj: JsonObject): Boolean? =
    (obj[key] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull

/** The base64 string under [key] decoded, or null when it is missing or not valid base64. */
fun getBytes(key: String, obj: JsonObject): ByteArray? =
    obj.getString(key)?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
