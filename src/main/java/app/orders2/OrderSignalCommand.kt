package app.orders2

import kotlinx.serialization.json.JsonObject

/** An order write handed to a [app.legacy.sync.PosOrderSubmitter]. */
data class OrderSignalCommand(
    val action: String,
    val domainFolder: String,
    val orderId: String,
    val payload: JsonObject,
    val source: String?,
    val lifecycleId: String?,
    val operationId: String? = null,
    /** A provider-specific command type that replaces the classified one. */
    val type: String? = null,
)
