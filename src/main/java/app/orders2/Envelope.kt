package app.orders2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** One message of the terminal socket: its type, and for hardware results the request it answers. */
@Serializable
internal data class Envelope(
    val type: String? = null,
    val requestId: String? = null,
    val success: Boolean? = null,
    val data: JsonObject = JsonObject(emptyMap()),
    val error: String? = null,
)

/** A `p2p.signal` message of the terminal socket. */
@Serializable
data class SignalEnvelope(
    val type: String,
    val orderId: String? = null,
    val domain: String? = null,
    val payload: JsonObject? = null,
)
