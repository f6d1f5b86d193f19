/*
 * Turns an offline record into an event payload with a fresh id and timestamp, but only when the
 * location is not blank and a non-blank token is available; otherwise it returns null. The payload
 * goes to the optional upload callback. STORED returns the id and REJECTED returns null. When the
 * result is UNAVAILABLE, or there is no callback, the payload is appended to an audit channel and
 * the id is still returned. Any exception other than cancellation is logged with the record type
 * and yields null.
 */
package app.pos

import logging.Logger2
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject

class OfflineRecordStore(
    private val readToken: suspend () -> String?,
    private val appendAudit: suspend (channel: String, body: String) -> Unit,
    private val onUploadEvent: (suspend (payload: JsonObject) -> StoreOutcome?)?,
    private val now: () -> Instant = nowFunction,
    private val newId: () -> String = RiskEvents::newRiskEventId,
) {
    suspend fun storeWithRetry(input: OfflineRecord): String? {
        return try {
            if (input.locationId.isBlank()) return null
            val token = readToken()
            if (token.isNullOrEmpty() || token.isBlank()) return null

            val id = newId()
            val timestamp = now().toString()
            val eventPayload = PosMenuUtils.buildEventPayload(input, id, timestamp)

            when (onUploadEvent?.invoke(eventPayload) ?: StoreOutcome.UNAVAILABLE) {
                StoreOutcome.STORED -> id
                StoreOutcome.REJECTED -> null
                StoreOutcome.UNAVAILABLE -> {
                    val channel = PosMenuUtils.buildAuditPath(token, input.locationId, timestamp, id)
                    appendAudit(channel, eventPayload.toString())
                    id
                }
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Logger2.log(input.type)
            null
        }
    }
}
