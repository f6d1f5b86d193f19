// Minified names of kotlinx.serialization.json, mapped to the library.
package jb

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive

typealias C_2 = JsonObject
typealias m_2 = JsonElement
typealias e_2 = JsonArray
typealias c_2 = Json
typealias t_2 = Json
typealias h_2 = JsonBuilder
typealias D_2 = JsonObjectBuilder
typealias w_2 = JsonNames

/** JsonElementKt: [b] and [c] are the JsonPrimitive factories for numbers and strings. */
object n_2 {
    fun b(value: Number?): JsonPrimitive = JsonPrimitive(value)
    fun c(value: String?): JsonPrimitive = JsonPrimitive(value)
}
