package app.stocktake

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** JSON reading for the stocktake screens. */
object StocktakeJson {
    val json = Json { ignoreUnknownKeys = true }

    /** The boolean [key] of [obj], or null when missing or not a boolean. */
    fun flag(key: String, obj: JsonObject): Boolean? = (obj[key] as? JsonPrimitive)?.booleanOrNull
}
