package app.core

import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonObject

/** Typed field reads of a server JSON object, by key; null when the field is absent or of another type. */
object JsonFields {
    fun stringOf(key: String, o: JsonObject): String? = JsonObjects.getString(o, key)
    fun intOf(key: String, o: JsonObject): Int? = JsonObjects.getInt(key, o)
    fun doubleOf(key: String, o: JsonObject): Double? = JsonObjects.getDouble(key, o)
    fun boolOf(key: String, o: JsonObject): Boolean? = JsonObjects.getBoolean(key, o)
}
