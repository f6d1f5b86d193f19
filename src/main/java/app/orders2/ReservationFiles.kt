package app.orders2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** Reservation files are written like order signals: one object per change beside the target. */
object ReservationFiles {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** `<PREFIX>/<millis>_<rand>.<ID>.rsv.<action>.json` for [relativePath] `<PREFIX>/<ID>.rsv.json`. */
    fun buildPath(relativePath: String, action: String): String = RequestUtil.buildObjectPath(relativePath, action)

    fun serialize(body: JsonObject): String = body.toString()
}
