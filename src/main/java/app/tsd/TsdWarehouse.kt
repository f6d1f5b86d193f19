package app.tsd

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Склад из снапшота ТСД. */
data class TsdWarehouse(val id: String, val locationId: String, val name: String?, val country: String?, val currency: String?, val primary: Boolean) {
  /**
   * Name, country and currency go in as null when absent; id, locationId and primary always get a
   * value.
   */
  fun toMap(): JsonObject = jsonObjectOf(
    "id" to JsonPrimitive(id),
    "locationId" to JsonPrimitive(locationId),
    "name" to name?.let { JsonPrimitive(it) },
    "country" to country?.let { JsonPrimitive(it) },
    "currency" to currency?.let { JsonPrimitive(it) },
    "primary" to JsonPrimitive(primary),
  )
}
