/*
 * Creates, lists and updates reservation records. Every write goes through uploadReservation,
 * which turns the prefix and id into a file path, serializes a JSON object and puts it to storage,
 * reporting failure as a SignalResult rather than throwing. Reads fetch one per-owner
 * reservations.json through fetchWithCache and keep only one location's entries. Updates send
 * partial bodies marked source "admin" and throw IOException on a failed upload, while
 * createReservation returns the upload result for the caller to check.
 */
package app.pos

import app.pos.PosMenuUtils.fetchWithCache
import app.orders2.ApiClient
import app.orders2.ReservationFiles
import app.orders2.SignalResult
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** Operations on per-reservation files: <PREFIX>/RV<10 chars>.rsv.json */
class ReservationStore(private val storage: ApiClient) {
    /**
     * Only used to decode the reservations list; ignoreUnknownKeys lets stored records carry
     * fields Reservation lacks without failing.
     */
    private val stateFlow = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** Create a new reservation file (action="create"). Returns the stored entity plus upload result. */
    internal suspend fun createReservation(prefix: String, locationId: String, input: NewReservationInput): ReservationCreateResult {
        // "RV" followed by 10 random characters from [0-9A-Z]
        val id = buildString(12) {
            append("RV")
            // nextInt(36) yields 0..35, indexing every symbol of the 36-character alphabet, e.g.
            // 10 gives 'A'; ids are always 12 characters and are not checked for collisions.
            repeat(10) { append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"[ReservationIds.random.nextInt(36)]) }
        }
        // Passed twice below, so both timestamp fields start equal.
        val nowIso = OffsetDateTime.now(ZoneOffset.UTC).toString()
        // Positional arguments: the name is trimmed, status is "confirmed", source "admin", and
        // the six trailing fields start null.
        val entity = Reservation(
            id, locationId, input.tableId, input.hallId, input.codeId, input.tableLabel,
            input.serviceItemId, input.resourceId, input.start, input.durationMinutes,
            input.partySize, input.name.trim(), input.phone, input.comment,
            "confirmed", "admin", nowIso, nowIso, null, null, null, null, null, null
        )
        // Encoded with ReservationFiles.json, not stateFlow; the cast assumes Reservation
        // serializes to a JSON object.
        val jsonObj = ReservationFiles.json.encodeToJsonElement(Reservation.serializer(), entity) as JsonObject
        val upload = uploadReservation(prefix, id, "create", jsonObj)
        // A failed upload does not throw here; the caller must check upload.success.
        return ReservationCreateResult(entity, upload)
    }

    /** Fetch the reservations stored for the current user. */
    suspend fun listReservations(filter: String): List<Reservation> = fetchUserReservations(filter).data.orEmpty()

    suspend fun fetchUserReservations(filter: String): CdnResult<List<Reservation>> {
        val path = "users/${storage.sessions.getOwnerId()}/reservations.json"
        // Falls back to an empty list; the filter is an exact locationId match, so an unknown
        // location returns an empty list.
        return fetchWithCache(storage, path, emptyList()) { json ->
            stateFlow.decodeFromString(ListSerializer(Reservation.serializer()), json).filter { it.locationId == filter }
        }
    }

    /** Sets [r]'s status as staff ("admin") in the file under [prefix]; a failed upload throws. */
    suspend fun updateReservationStatus(prefix: String, r: Reservation, status: String?) {
        // A null status is written as JSON null.
        val body = buildJsonObject { put("status", status); put("source", "admin") }
        val up = uploadReservation(prefix, r.id, "update", body)
        // A failure without a message is reported as "failed".
        if (!up.success) throw IOException(up.error ?: "failed")
    }

    /** Seats [r] at table [codeId] ([codeName]) as staff in the file under [prefix]; a failed upload throws. */
    suspend fun assignTable(prefix: String, r: Reservation, codeId: String, codeName: String) {
        val body = buildJsonObject { put("codeId", codeId); put("tableLabel", codeName); put("source", "admin") }
        val up = uploadReservation(prefix, r.id, "update", body)
        if (!up.success) throw IOException(up.error ?: "failed")
    }

    /** Upload a .rsv.json file for <PREFIX>/<id>. */
    internal suspend fun uploadReservation(prefix: String, id: String, action: String, json: JsonObject): SignalResult {
        // The prefix is uppercased, e.g. "abc" with id RVAB12CD34EF gives
        // "ABC/RVAB12CD34EF.rsv.json".
        val relativePath = "${prefix.uppercase()}/${id}.rsv.json"
        val path = ReservationFiles.buildPath(relativePath, action)
        val bytes = ReservationFiles.serialize(json)
        return try {
            storage.put("o.files.example", path, bytes)
            SignalResult(status = "success", lastPath = path, success = true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            SignalResult(status = "failed", lastPath = path, error = e.message, success = false)
        }
    }
}
