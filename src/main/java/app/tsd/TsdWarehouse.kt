/*
 * Holds one warehouse from the snapshot and turns it into and out of a JSON object through
 * JsonObjects helpers. toMap writes the six fields under fixed keys, and fromMap reads the same
 * keys back, requiring id and locationId.
 */
package app.tsd

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.tsd.JsonObjects.getBoolean
import app.tsd.JsonObjects.getString

/** Склад из снапшота ТСД. */
data class TsdWarehouse(val id: String, val locationId: String, val name: String?, val country: String?, val currency: String?, val primary: Boolean) {
  fun toMap(): JsonObject = JsonObjects.ofPairs(
    "id" to JsonPrimitive(id),
    "locationId" to JsonPrimitive(locationId),
    "name" to name?.let { JsonPrimitive(it) },
    "country" to country?.let { JsonPrimitive(it) },
    "currency" to currency?.let { JsonPrimitive(it) },
    "primary" to JsonPrimitive(primary),
  )

  companion object {
    /** Reads the [toMap] form; null when the object, id or locationId is missing. */
    fun fromMap(o: JsonObject?): TsdWarehouse? {
      if (o == null) return null
      // Primary counts as true only when the flag reads as true, so a missing or unreadable flag
      // becomes false.
      return TsdWarehouse(
        id = o.getString("id") ?: return null,
        locationId = o.getString("locationId") ?: return null,
        name = o.getString("name"),
        country = o.getString("country"),
        currency = o.getString("currency"),
        primary = o.getBoolean("primary") == true,
      )
    }
  }
}
