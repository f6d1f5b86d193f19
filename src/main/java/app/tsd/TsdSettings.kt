/*
 * Reads typed settings from a JSON object by dot-separated paths: lookup walks nested objects, and
 * each getter converts the found primitive or falls back.
 */
package app.tsd

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull

data class TsdSettings(val raw: JsonObject) {
  /** Ищет значение по пути вида "a.b.c"; null, если какого-то звена нет. */
  fun lookup(path: String): JsonElement? {
    var cur: JsonElement = raw
    for (seg in path.split('.')) {
      // Any step that lands on a non-object value ends the walk with null.
      val obj = cur as? JsonObject ?: return null
      cur = obj[seg] ?: return null
    }
    return cur
  }
  /**
   * A JSON null gives the default, and numbers or booleans come back as their text.
   */
  fun getString(path: String, default: String): String = (lookup(path) as? JsonPrimitive)?.contentOrNull ?: default
  fun getBoolean(path: String, default: Boolean): Boolean = (lookup(path) as? JsonPrimitive)?.booleanOrNull ?: default
  fun getPhotoRequiredAboveMinor(): Double = (lookup("writeoff.photoRequiredAboveMinor") as? JsonPrimitive)
    ?.doubleOrNull ?: 0.0
  /**
   * Manual quantity stays allowed unless the setting reads as false.
   */
  fun isManualQtyAllowed(): Boolean = getBoolean("quantity.allowManualQty", true)
}
