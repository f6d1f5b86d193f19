package app.tsd

import app.auth.ScopeRef
import app.remote.RemoteSource
import app.sync2.AnsweredResult
import app.sync2.AppliedResult
import app.sync2.CommandHandler
import app.sync2.CommandResult
import app.sync2.EmptyOutcome
import app.sync2.LostResult
import app.sync2.NotDeliveredResult
import app.sync2.OutgoingCommand
import app.sync2.Outcome
import app.sync2.RejectedResult
import app.sync2.RetryableResult
import app.sync2.UnauthorizedError
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Sends the journaled TSD commands over [remote], each tagged with its operation and device id,
 * and maps the HTTP answer. A 403 means the account lost the scope: its local data is cleared.
 */
class SyncGateway(
    private val deviceId: () -> String,
    private val remote: RemoteSource,
    private val clearScope: suspend (ScopeRef) -> Unit,
) : CommandHandler {

    /** The backend keeps no verdicts to poll: an unanswered command is sent again. */
    override suspend fun send(command: OutgoingCommand): Outcome = EmptyOutcome.ABSENT

    override suspend fun sendAndMap(command: OutgoingCommand): CommandResult {
        val record = command.record
        val body = JsonObject(
            JsonObjects.parseObject(record.payloadJson).orEmpty() +
                mapOf("opId" to JsonPrimitive(record.operationId), "deviceId" to JsonPrimitive(deviceId())),
        )
        val (status, raw) = try {
            remote.send(record.route, body.toString())
        } catch (e: ConnectException) {
            return NotDeliveredResult(e.message ?: "connect")
        } catch (e: UnknownHostException) {
            return NotDeliveredResult(e.message ?: "host")
        } catch (e: IOException) {
            return LostResult(e.message ?: e.javaClass.simpleName)
        }
        return when {
            status in 200..299 -> AnsweredResult(AppliedResult(raw = raw))
            status == 401 -> UnauthorizedError("http_401")
            status == 408 || status == 429 || status >= 500 -> RetryableResult(null, "HTTP $status")
            else -> {
                if (status == 403) record.actor?.let { clearScope(ScopeRef(it.ownerId, it.sub)) }
                val code = JsonObjects.parseObject(raw)?.let { it["error"] as? JsonPrimitive }?.content
                AnsweredResult(RejectedResult(code ?: "http_$status", raw))
            }
        }
    }
}
