package app.picking

import app.camera.decodePickEvent
import kotlinx.serialization.json.JsonObject

data class PickOutItem(
    val id: String,
    val identity: String,
    val ownerId: String,
    val warehouseId: String,
    val pickListId: String,
    val stationId: String?,
    val action: String,
    val payload: JsonObject,
    val createdAtMs: Long,
    val batchKey: String?,
    val attempts: Int,
    val lastError: String?,
) {
    /** The payload decoded as a pick event, only for items whose action is "event". */
    val toPickEvent: PickEvent? get() = if (action == "event") {
        // Other actions return null without reading payload, so their payloads are never decoded.
        decodePickEvent(payload)
    } else null
}
