/*
 * Delivers order commands by writing each one as a signal to a payment store, and polls a separate
 * storage operation for a verdict keyed by operation id. Both send and sendAndMap read a stored
 * receipt time from the record and call fetchResponse. sendAndMap can also build the payload with
 * buildPayload, store it and return a new receipt. A receipt younger than maxAgeMillis counts as
 * an answer while no verdict exists, so a recently stored command is reported as uncertain instead
 * of being stored again.
 */
package app.orders

import app.auth2.StorageHttpException
import app.sync2.AnsweredResult
import app.sync2.CommandHandler
import app.sync2.CommandResponse
import app.sync2.CommandResult
import app.sync2.EmptyOutcome
import app.sync2.FailedOutcome
import app.sync2.FoundOutcome
import app.sync2.IdResolver
import app.sync2.LostResult
import app.sync2.NotDeliveredResult
import app.sync2.OutgoingCommand
import app.sync2.Outcome
import app.sync2.RetryableResult
import app.sync2.UnauthorizedError
import app.sync2.UncertainResult
import app.sync2.UnreadableError
import courier.storage.CourierFormatException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Storage error codes that, like HTTP 401 and 403, mark a failed store as an identity failure.
 */
private val authErrorCodes = setOf(
    "ExpiredToken", "InvalidToken", "TokenRefreshRequired",
    "InvalidAccessKeyId", "ExpiredTokenException", "UnrecognizedClientException",
)

/**
 * Transport that stores each command as a signal.
 *
 * A successful store settles the command as uncertain, carrying a receipt
 * with the store time. Identity failures become unauthorized.
 */
internal class SignalTransport(
    private val store: PaymentStore,
    private val requestSender: StorageOpsApi,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val maxAgeMillis: Long = 120_000,
    private val lingerMillis: Long = 1_500,
) : CommandHandler {

    // Only polls and never stores; without a verdict, the outcome depends on whether the record
    // already holds a receipt time and how old it is.
    override suspend fun send(command: OutgoingCommand): Outcome {
        val record = command.record
        val stored = ResponseParser.storedAtMillis(record.code, record.receiptJson)
        return when (val verdict = fetchResponse(command.record.operationId)) {
            is SendResult.Found -> FoundOutcome(verdict.response)

            // No verdict yet, but a fresh stored receipt still counts as an answer.
            SendResult.NotFound -> if (stored != null && clock.invoke() - stored < maxAgeMillis) {
                // Example with the default 120000 ms limit: stored at 1000000 and checked at
                // 1100000 gives an age of 100000, so this uncertain answer is returned; checked at
                // 1130000, the result is ABSENT.
                FoundOutcome(
                    UncertainResult("signal_stored", lingerMillis, record.receiptJson
                        ?: JsonObject(mapOf("storedAt" to JsonPrimitive(stored))).toString())
                )
            } else {
                EmptyOutcome.ABSENT
            }

            // With a receipt the poll result is needed; without one there is nothing to wait for.
            SendResult.Inconclusive -> if (stored != null) {
                // A receipt exists but the poll could not decide, so the command is neither absent
                // nor known to be answered.
                FailedOutcome("receipt_unavailable", false)
            } else {
                EmptyOutcome.ABSENT
            }

            SendResult.Unauthorized -> EmptyOutcome.UNAUTHORIZED

            is SendResult.NetworkError -> FailedOutcome(verdict.detail, true)
        }
    }

    // Unlike send, this may store the signal; a record with a receipt is polled first, so an
    // already stored command is not stored twice unless its receipt is stale.
    override suspend fun sendAndMap(command: OutgoingCommand): CommandResult {
        val record = command.record
        // An unparseable route ends the attempt as unreadable before any network call.
        val route = OrderPayloads.parseRoute(record.route)
            ?: return UnreadableError("bad route ${record.route}")

        val stored = ResponseParser.storedAtMillis(record.code, record.receiptJson)
        if (stored != null) {
            // A receipt exists: check for a verdict before storing the signal again.
            when (val verdict = fetchResponse(command.record.operationId)) {
                is SendResult.Found -> return AnsweredResult(verdict.response)
                // A stale receipt with no verdict leaves the when without returning, so the code
                // below stores the signal again.
                SendResult.NotFound -> if (clock.invoke() - stored < maxAgeMillis) {
                    return AnsweredResult(
                        UncertainResult("signal_stored", lingerMillis, record.receiptJson
                            ?: JsonObject(mapOf("storedAt" to JsonPrimitive(stored))).toString())
                    )
                }
                SendResult.Inconclusive -> return RetryableResult(null, "receipt_unavailable")
                SendResult.Unauthorized -> return UnauthorizedError("unauthorized")
                is SendResult.NetworkError -> return NotDeliveredResult(verdict.detail)
            }
        }

        // Any parse failure, including a payload or envelope that is not an object, is reported as
        // unreadable rather than retried.
        val body = try {
            buildPayload(command)
        } catch (e: Exception) {
            return UnreadableError("unreadable command body: ${e.message}")
        }

        val signalPath = try {
            store.put(route.domainFolder, route.orderId, route.action, body)
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
            val detail = error.message ?: error::class.java.simpleName
            // Branches are checked in order and the first match wins, so a StorageHttpException
            // with status 401 or 403 or a listed error code is unauthorized before the
            // status-based retry checks. Host-lookup and connection failures become not delivered,
            // and anything unmatched becomes lost.
            return when {
                error is PaymentIOException -> UnauthorizedError(detail)
                error is StorageHttpException && (error.statusCode == 401 || error.statusCode == 403 || error.errorCode in authErrorCodes) -> UnauthorizedError(detail)
                error is StorageHttpException && (error.statusCode >= 500 || error.statusCode == 408 || error.statusCode == 429) -> RetryableResult(null, detail)
                error is StorageHttpException -> RetryableResult(null, detail)
                error is CourierFormatException -> UnreadableError(detail)
                error is IllegalStateException && "\u0442\u043e\u043a\u0435\u043d" in detail -> UnauthorizedError(detail)
                error is UnknownHostException || error is ConnectException ||
                    error is NoRouteToHostException -> NotDeliveredResult(detail)
                // A socket timeout counts as not delivered only when its message mentions connect;
                // other timeouts fall through to lost.
                error is SocketTimeoutException && detail.contains("connect", ignoreCase = true) ->
                    NotDeliveredResult(detail)
                else -> LostResult(detail)
            }
        }

        val storedAt = clock.invoke()
        val receipt = buildJsonObject {
            put("storedAt", storedAt)
            signalPath?.let { put("signalPath", it) }
        }.toString()
        return AnsweredResult(
            UncertainResult("signal_stored", lingerMillis, receipt)
        )
    }

    /** The verdict poll. I/O failures become NetworkError; any other failure is inconclusive. */
    suspend fun fetchResponse(operationId: String): SendResult {
        val receipt = try {
            requestSender.runStorageOp(operationId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            return SendResult.NetworkError(e.message ?: e::class.java.simpleName)
        } catch (e: Throwable) {
            return SendResult.Inconclusive
        }
        // A 200 response with a parseable body is Found and one with an unparseable body is
        // Inconclusive; 401 and 404 map to their own results, and every other status is
        // Inconclusive.
        return when (receipt.status) {
            200 -> ResponseParser.parseOutcome(receipt.text)
                ?.let { SendResult.Found(it) } ?: SendResult.Inconclusive
            401 -> SendResult.Unauthorized
            404 -> SendResult.NotFound
            else -> SendResult.Inconclusive
        }
    }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * The signal the storage wrapper expects: the domain payload with a
         * top-level `_cmd` that is itself a JSON object.
         */
        fun buildPayload(command: OutgoingCommand): String {
            val record = command.record
            // A chained record already carries the whole command in its envelope.
            if (record.hasChainEnvelope) {
                // Rejects an envelope that does not parse to a JSON object; the resulting
                // exception makes sendAndMap report the command as unreadable.
                require(json.parseToJsonElement(record.envelopeJson) is JsonObject) {
                    "v2 transport is not a JSON object"
                }
                return """{"_cmd":${record.envelopeJson}}"""
            }
            // Resolved IDs are substituted into the payload before sending.
            val ids = command.resolvedIds
            val payload = if (ids.isNotEmpty()) {
                IdResolver.resolve(IdResolver.json.parseToJsonElement(record.payloadJson), ids).toString()
            } else {
                record.payloadJson
            }
            // The cast throws when the payload is valid JSON but not an object, which sendAndMap
            // also reports as unreadable.
            val entity = json.parseToJsonElement(payload) as JsonObject
            val envelope = json.parseToJsonElement(record.envelopeJson) as JsonObject
            // The envelope is added last, so it replaces any _cmd key already in the payload; for
            // example, payload {"a":1} and envelope {"op":"x"} give {"a":1,"_cmd":{"op":"x"}}.
            return JsonObject(entity + ("_cmd" to envelope)).toString()
        }
    }

    sealed interface SendResult {
        data class Found(val response: CommandResponse) : SendResult

        /** HTTP 404: no verdict stored. */
        data object NotFound : SendResult

        /** HTTP 401. */
        data object Unauthorized : SendResult

        /** Any other status, an unreadable verdict, or an unexpected failure. */
        data object Inconclusive : SendResult

        data class NetworkError(val detail: String) : SendResult
    }
}
