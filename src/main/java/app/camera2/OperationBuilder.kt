/*
 * Assembles a versioned operation envelope as a JSON object from caller-supplied identity, device,
 * scope and timing data, without any network or storage work. Every call writes v, operationId,
 * type, device, scope, baseVersion, createdAt and seq, while actor, deps, grant and fact appear
 * only when present or non-empty.
 */
package app.camera2

import app.sync2.CommandActor
import app.sync2.CommandDevice
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * OperationBuilder — builds operation envelopes as JSON objects.
 *
 * Does NOT perform network or persistence.
 */
object OperationBuilder {

    @JvmStatic
    fun buildOperation(
        operationId: String,
        type: String,
        actor: CommandActor?,
        device: CommandDevice,
        scope: Map<String, String>,
        baseVersion: String?,
        createdAtMs: Long,
        seq: Long,
        deps: List<String>,
        fact: JsonObject?,
    ): JsonObject {
        val obj = buildJsonObject {
            put("v", 1)
            put("operationId", operationId)
            put("type", type)

            if (actor != null) {
                put("actor", buildJsonObject {
                    put("ownerId", actor.ownerId)
                    put("sub", actor.sub)
                    // A null roleId leaves the key out of the actor object instead of writing
                    // null.
                    actor.roleId?.let { put("roleId", it) }
                })
            }

            put("device", buildJsonObject {
                put("installationId", device.installationId)
                put("surface", device.surface)
                put("appVersion", device.appVersion)
            })

            // Each scope value becomes a JSON string, and an empty map produces an empty object.
            put("scope", JsonObject(scope.mapValues { JsonPrimitive(it.value) }))
            // Unlike actor or fact, a missing baseVersion is written as an explicit JSON null, so
            // the key is always present.
            put("baseVersion", if (baseVersion == null) JsonNull else JsonPrimitive(baseVersion))

            // RFC3339／ISO-8601 UTC (Z) — milliseconds precision
            val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            // Without the UTC zone the formatter would use the device zone while the literal 'Z'
            // still claimed UTC. For example, createdAtMs 0 formats as 1970-01-01T00:00:00.000Z.
            fmt.timeZone = TimeZone.getTimeZone("UTC")
            val createdAt = fmt.format(Date(createdAtMs))
            put("createdAt", createdAt)

            put("seq", seq)
            // An empty list omits the key entirely rather than writing an empty array.
            if (deps.isNotEmpty()) put("deps", JsonArray(deps.map { JsonPrimitive(it) }))
            // Grant is written only when there is an actor and its grant is non-empty.
            actor?.grant?.takeIf { it.isNotEmpty() }?.let {
                put("grant", it)
            }
            if (fact != null) put("fact", fact)
        }
        return obj
    }
}
