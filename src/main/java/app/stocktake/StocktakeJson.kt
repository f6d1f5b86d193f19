package app.stocktake

import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonObject

/** JSON reading for the stocktake screens, over the TSD's [JsonObjects]. */
object StocktakeJson {
    val json = JsonObjects.jsonCodec

    /** The boolean [key] of [obj], or null when missing or not a boolean. */
    fun flag(key: String, obj: JsonObject): Boolean? = JsonObjects.getBoolean(key, obj)
}
