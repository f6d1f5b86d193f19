package app.orders2

import kotlinx.serialization.json.JsonObject

/**
 * The outcome of one fiscal sale: done with the register's [result], [pending] for a later retry, or failed
 * with [error]; [source] names the path that answered ("lan" or "cloud").
 */
data class FiscalOutcome(
    val success: Boolean,
    val pending: Boolean = false,
    val error: String? = null,
    val result: JsonObject? = null,
    val source: String? = null,
)
