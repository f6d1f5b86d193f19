package app.orders2

import kotlinx.serialization.json.JsonElement

/** A message of a given type with an optional JSON payload. */
data class WsMessage(
    val type: String,
    val data: JsonElement?,
)
