/*
 * Models one journal entry and converts it two ways: toJson builds the compact wire object, and
 * toPending turns the entry into a CommandRecord ready for delivery. In the wire object, optional
 * fields are left out when they are null, false or empty. The three sort keys expose the fields
 * that order the journal. wireFormat is the shared Json instance for entries, set to skip keys it
 * does not model.
 */
package app.lan

import app.sync2.CommandActor
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** One journal entry; [toJson] gives its wire form. */
data class LanEntry(
    val operationId: String,

    val origin: String,
    val seq: Long,
    val createdAtMs: Long,
    val type: String,
    val route: String,
    val entity: String?,

    val financial: Boolean,

    val envelopeJson: String,

    val payloadJson: String,

    val deps: List<String>,
    val actor: CommandActor?,
    val locationId: String,

    val state: EntryState,

    val relay: String?,

    val grantRedacted: Boolean,
) {
    /**
     * True only for the OPEN state; every other EntryState counts as not open.
     */
    val isOpen: Boolean get() = state == EntryState.OPEN

    /** The sort keys of the journal order: creation time, then origin station, then its sequence number. */
    val primaryKey: Long get() = createdAtMs
    val secondaryKey: String get() = origin
    val tertiaryKey: Long get() = seq

    /**
     * Keys are short ("op", "at", "env", "body", "loc"), and a missing optional key stands for a
     * null entity, actor or relay, a false flag, or empty deps.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("op", operationId)
        put("origin", origin)
        put("seq", seq)
        put("at", createdAtMs)
        put("type", type)
        put("route", route)
        if (entity != null) put("entity", entity)
        // "fin" is written only when true, so financial = false produces no "fin" key at all.
        if (financial) put("fin", JsonPrimitive(true))
        put("env", envelopeJson)
        put("body", payloadJson)
        // Dependencies go out as a JSON array of operation id strings, only when the list is
        // non-empty.
        if (deps.isNotEmpty()) put("deps", JsonArray(deps.map { JsonPrimitive(it) }))
        // Actor becomes a nested object whose roleId and grant keys are dropped when null.
        if (actor != null) put("actor", buildJsonObject {
            put("cloud", actor.cloud)
            put("brand", actor.brand)
            put("ownerId", actor.ownerId)
            put("sub", actor.sub)
            if (actor.roleId != null) put("roleId", actor.roleId)
            if (actor.grant != null) put("grant", actor.grant)
        })
        put("loc", locationId)
        // The state is written as its wire value rather than the enum name.
        put("state", state.wire)
        if (relay != null) put("relay", relay)
        if (grantRedacted) put("grantRedacted", JsonPrimitive(true))
    }

    /** A pending [CommandRecord] for this entry. */
    fun toPending(): CommandRecord = CommandRecord(
        operationId = operationId,
        seq = seq,
        type = type,
        route = route,
        entity = entity,
        financial = financial,
        envelopeJson = envelopeJson,
        payloadJson = payloadJson,
        deps = deps,
        actor = actor,
        state = DeliveryState.PENDING,
        nextAttemptAtMs = createdAtMs,
        createdAtMs = createdAtMs,
        updatedAtMs = createdAtMs,
    )

    /**
     * With ignoreUnknownKeys set, keys this model does not know are skipped instead of failing the
     * decode.
     */
    companion object {
        /** Json instance for journal entries. */
        val wireFormat: Json = Json { ignoreUnknownKeys = true }
    }
}
