package app.camera

import app.obveren.SessionState
import app.sync3.IncomingTransfer
import app.tsd.ApiResult
import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Posts a moves request ([path] under the TSD API) for the account owner; the result holds the response object. */
suspend fun fetchMoveLines(ctx: SessionState, path: String, body: JsonObject): ApiResult =
    ctx.api.postJsonWithHeaders(path, JsonObject(mapOf("userId" to JsonPrimitive(ctx.actor.ownerId)) + body), emptyMap()) { it }

/**
 * One incoming transfer as `moves/incoming` returns it and the moves store keeps it. A transfer
 * without its session, transfer or warehouse ids is dropped.
 */
fun parseIncomingTransfer(json: JsonObject?): IncomingTransfer? {
    val o = json ?: return null
    val received = o["received"] as? JsonObject
    return IncomingTransfer(
        sessionId = JsonObjects.getString(o, "sessionId") ?: return null,
        transferId = JsonObjects.getString(o, "transferId") ?: return null,
        fromWarehouseId = JsonObjects.getString(o, "fromWarehouseId") ?: return null,
        toWarehouseId = JsonObjects.getString(o, "toWarehouseId") ?: return null,
        createdAt = JsonObjects.getString(o, "createdAt"),
        postedAt = JsonObjects.getString(o, "postedAt"),
        lines = BundleUtils.extractProductQuantities(o["lines"]),
        receivedSessionId = received?.let { JsonObjects.getString(it, "sessionId") },
        receivedStatus = received?.let { JsonObjects.getString(it, "status") },
    )
}
