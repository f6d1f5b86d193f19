/*
 * Builds session-scoped command requests: buildSessionParams merges userId, warehouseId and
 * sessionId into an op body, and buildRequest wraps a body into a CommandRequest routed per
 * operation and keyed to the session entity. A body key repeating a session key overrides it,
 * since later pairs win in associate. A null or JsonNull body value is dropped instead, so the
 * session value stays.
 */
package app.tsd

import app.sync2.CommandRequest
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Shared helpers for building session-scoped [CommandRequest]s and merging
 * the session params into per-request bodies.
 */
object TsdRequestBuilder {

    /** Fold TSD session invariants into an op body. */
    fun buildSessionParams(
        sessionParams: SessionParams,
        body: Map<String, JsonElement?>,
    ): JsonObject = JsonObjects.ofPairs(
        "userId" to JsonPrimitive(sessionParams.userId),
        "warehouseId" to JsonPrimitive(sessionParams.warehouseId),
        "sessionId" to JsonPrimitive(sessionParams.sessionId),
        *body.map { (k, v) -> k to v }.toTypedArray(),
    )

    /**
     * Build a [CommandRequest] targeting the session aggregate. The entity is
     * `tsd-session:<sessionId>`.
     */
    fun buildRequest(
        opId: String,
        type: String,
        sessionParams: SessionParams,
        body: JsonObject,
        dependsOn: List<String> = emptyList(),
        baseVersion: String? = null,
    ): CommandRequest {
        val cleanedDependsOn = dependsOn
        // The route is per operation id, e.g. opId "a1" gives tsd:sessions/a1, while the entity
        // groups all ops of one session.
        val streamId = "tsd:sessions/$opId"
        val entity = "tsd-session:${sessionParams.sessionId}"
        // locationId is added only when non-null and non-empty; warehouseId and sessionId are
        // always added.
        val scopeJson = buildMap {
            sessionParams.locationId
                ?.takeIf { it.isNotEmpty() }
                ?.let { put("locationId", it) }
            put("warehouseId", sessionParams.warehouseId)
            put("sessionId", sessionParams.sessionId)
        }
        // The positional false fills CommandRequest's fourth parameter; the payload is the body's
        // JSON text.
        return CommandRequest(
            type = type,
            route = streamId,
            entity = entity,
            false,
            scope = scopeJson,
            payloadJson = body.toString(),
            baseVersion = baseVersion,
            deps = cleanedDependsOn,
        )
    }

    /** Known TSD operation names. */
    val operationNames: Set<String> = setOf(
        "open",
        "line",
        "count",
        "resolve",
        "submit",
        "reopen",
        "cancel",
        "post",
    )
}
