package app.auth3

import kotlinx.serialization.json.JsonObject

/** The grant's POS claim, kept as the issuer sent it. */
data class Position(val raw: JsonObject)
