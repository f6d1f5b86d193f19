/*
 * Turns outgoing sync commands into authenticated JSON POSTs to the endpoint named in their route,
 * then maps each reply to a command result. sendAndMap parses the route and looks up the URL. It
 * then builds the body, fetches a bearer token and runs the call on the IO dispatcher. It hands
 * the status, body and Retry-After to interpretResponse, which calls buildReceipt for applied
 * outcomes. send instead asks the storage client for the stored outcome of the operation, and it
 * reports only rejected, conflicting or uncertain ones. Both paths rethrow cancellation and turn
 * other failures into results.
 */
package app.reconcile

import app.orders.ResponseParser
import app.orders.StorageOpsClient
import app.sync2.AnsweredResult
import app.sync2.AppliedResult
import app.sync2.CommandHandler
import app.sync2.CommandResult
import app.sync2.ConflictResult
import app.sync2.FailedOutcome as FailedResult
import app.sync2.FoundOutcome as FoundResult
import app.sync2.EmptyOutcome.ABSENT as NoneResponse
import app.sync2.Outcome
import app.sync2.OutgoingCommand
import app.sync2.IdResolver as RefResolver
import app.sync2.RejectedResult
import app.sync2.RetryableResult
import app.sync2.UnauthorizedError
import app.sync2.EmptyOutcome.UNAUTHORIZED as UnauthorizedResponse
import app.sync2.UncertainResult
import app.sync2.UnreadableError
import app.sync2.toSyncFailure
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends commands routed as `rpc:<endpoint>:<action>` to their endpoint and
 * turns the HTTP reply into a [CommandResult]. `sendCommand` looks up the
 * stored outcome of an operation through [transport], parsed by
 * [ResponseParser].
 *
 * Every 2xx body is retained under its operation id. Ids created by the
 * call are read from the body through [idsOf]; a miss simply leaves them
 * unresolved.
 */
internal class RpcGateway(
    private val endpoints: (String) -> String?,
    private val tokenProvider: suspend () -> String?,
    private val transport: StorageOpsClient,
    private val idsOf: (Route, operationId: String, JsonObject) -> Map<String, Long>?,
    private val http: OkHttpClient = httpClientFactory.value,
) : CommandHandler {

    /**
     * Holds the latest 2xx body for each operation id, written by buildReceipt; it is a concurrent
     * map because sends may run at the same time, and a repeat for the same id replaces the
     * earlier body.
     */
    private val responses = ConcurrentHashMap<String, String>()

    /**
     * Only a 200 whose parsed outcome is rejected, conflict or uncertain counts as found; an
     * applied or unparseable outcome reads as absent.
     */
    override suspend fun send(command: OutgoingCommand): Outcome {
        val op = try {
            transport.runStorageOp(command.record.operationId)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: IOException) {
            // I/O failures become a failed result flagged true, using the class name when the
            // exception has no message.
            return FailedResult(error.message ?: error.javaClass.simpleName, true)
        } catch (error: Throwable) {
            // Any other failure is reported as if no outcome were stored.
            return NoneResponse
        }
        return when (op.status) {
            HttpURLConnection.HTTP_OK -> ResponseParser.parseOutcome(op.text).let { outcome ->
                if (outcome is RejectedResult ||
                    outcome is ConflictResult ||
                    outcome is UncertainResult
                ) {
                    FoundResult(outcome)
                } else {
                    NoneResponse
                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> UnauthorizedResponse
            else -> NoneResponse
        }
    }

    /**
     * A malformed route, an unknown endpoint, an unparseable body or a missing token each returns
     * early, before any request is sent.
     */
    override suspend fun sendAndMap(command: OutgoingCommand): CommandResult {
        val record = command.record
        // The route must split into exactly three parts: "rpc:orders:create" gives Route("orders",
        // "create"), while "rpc:orders" or "rpc:a:b:c" returns an unreadable error.
        val route = record.route.split(":").let { parts ->
            if (parts.size == 3 && parts[0] == "rpc" && parts[1].isNotEmpty() &&
                parts[2].isNotEmpty()
            ) {
                Route(parts[1], parts[2])
            } else {
                return UnreadableError("bad route ${record.route}")
            }
        }
        val url = endpoints(route.endpoint)
            ?: return UnreadableError("unknown endpoint ${route.endpoint}")
        val body = if (record.hasChainEnvelope) {
            // Chain envelopes are sent as stored.
            record.envelopeJson
        } else {
            try {
                // Ids resolved for earlier commands are substituted into the payload; with none,
                // the stored text is sent unchanged and never parsed.
                if (command.resolvedIds.isNotEmpty()) {
                    RefResolver.resolve(
                        RefResolver.json.parseToJsonElement(record.payloadJson),
                        command.resolvedIds,
                    ).toString()
                } else {
                    record.payloadJson
                }
            } catch (exception: Exception) {
                return UnreadableError("unreadable command body: ${exception.message}")
            }
        }
        // A throwing token provider is treated like a missing token, so no request is sent;
        // cancellation propagates.
        val token = runCatching { tokenProvider() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
        if (token.isNullOrBlank()) return UnauthorizedError("not_signed_in")
        val request = Request.Builder().apply {
            url(url)
            header("Authorization", "Bearer $token")
            // The operation id doubles as the idempotency key.
            header("Idempotency-Key", record.operationId)
            post(body.toRequestBody(jsonMediaType))
        }.build()
        val (status, text, retryAfter) = try {
            // The blocking execute runs on the IO dispatcher, and the body is read inside use so
            // the response is closed before the triple leaves; a missing body reads as empty.
            withContext(Dispatchers.IO) {
                http.newCall(request).execute().use { response ->
                    Triple(response.code, response.body?.string().orEmpty(), response.header("Retry-After"))
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            // Any other transport failure, such as a connect or read timeout, is mapped by
            // toSyncFailure.
            return error.toSyncFailure()
        }
        return interpretResponse(route, record.operationId, status, text, retryAfter)
    }

    /** Maps the HTTP status and body of a command request to its result. */
    private fun interpretResponse(
        route: Route,
        operationId: String,
        status: Int,
        text: String,
        retryAfter: String?,
    ): CommandResult {
        // The server's error text is kept only when the body is a JSON object with a non-blank
        // string error; it labels the fallback results below.
        val error = runCatching {
            ((jsonConfig.parseToJsonElement(text) as? JsonObject)?.get("error") as? JsonPrimitive)?.contentOrNull
        }.getOrNull()?.takeUnless { it.isBlank() }
        // For any status except 401, 408, 429 and 5xx, a body that describes this operation
        // decides the result before the status code does, so a 4xx body with state applied is read
        // as applied.
        if (status != 401 && status != 408 && status != 429 && status < 500) {
            val response = runCatching { jsonConfig.parseToJsonElement(text) as? JsonObject }.getOrNull()
            val outcome: Outcome? = if (response != null) {
                val receipt = response["receipt"] as? JsonObject
                val replayed = response["replayed"] as? JsonPrimitive
                // contentOrNull gives "true" both for the JSON value true and for the string
                // "true".
                if (replayed?.contentOrNull == "true" && receipt != null) {
                    // A replayed receipt only counts when it belongs to this operation.
                    val receiptOperationId = (receipt["operationId"] as? JsonPrimitive)?.contentOrNull
                    // A receipt with no operationId is accepted; one naming another id yields
                    // null, so the status decides.
                    if (receiptOperationId != null && receiptOperationId != operationId) {
                        null
                    } else {
                        // The receipt's outcome keeps its fields but carries the whole response
                        // body as raw; any other outcome type falls through to the status mapping.
                        when (val parsed = ResponseParser.parseOutcome(receipt.toString())) {
                            null -> null
                            is AppliedResult -> parsed.copy(raw = text)
                            is RejectedResult -> parsed.copy(raw = text)
                            is ConflictResult -> parsed.copy(raw = text)
                            is UncertainResult -> parsed.copy(raw = text)
                            else -> null
                        }
                    }
                } else if ((response["operationId"] as? JsonPrimitive)?.contentOrNull == operationId) {
                    // The first non-blank of code or error labels the state, with a default for
                    // each state; for example, {"state":"conflict"} alone gives
                    // ConflictResult("conflict").
                    val code = listOf("code", "error").firstNotNullOfOrNull { key ->
                        (response[key] as? JsonPrimitive)?.contentOrNull?.takeUnless { it.isBlank() }
                    }
                    when ((response["state"] as? JsonPrimitive)?.contentOrNull) {
                        "applied" -> AppliedResult(raw = text)
                        "rejected" -> RejectedResult(code ?: "rejected", text)
                        "conflict" -> ConflictResult(code ?: "conflict", text)
                        "pending", "uncertain" -> UncertainResult(code ?: "in_progress", null, text)
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // Applied outcomes also go through buildReceipt, so the body is stored and the ids are
            // merged.
            if (outcome != null) {
                return if (outcome is AppliedResult) {
                    buildReceipt(route, operationId, text, outcome.ids)
                } else {
                    AnsweredResult(outcome)
                }
            }
        }
        // 408, 429 and 5xx reach the last branch and are retryable. Retry-After is read as whole
        // seconds and converted to milliseconds, so "30" gives 30000, while the date form gives
        // null.
        return when {
            status == 202 -> AnsweredResult(UncertainResult("in_progress", null, text))
            // Any other 2xx without a readable outcome still counts as applied, with ids only from
            // idsOf.
            status in 200 until 300 -> buildReceipt(route, operationId, text, emptyMap())
            status == 401 -> UnauthorizedError(error ?: "HTTP 401")
            // Remaining statuses, 1xx and 3xx included, are final rejections: 403 is always
            // forbidden, and 404 with no error field gives http_404.
            status != 408 && status != 429 && status < 500 -> {
                val code = if (status == 403) "forbidden" else error ?: "http_$status"
                AnsweredResult(RejectedResult(code, text))
            }
            else -> RetryableResult(
                retryAfter?.toLongOrNull()?.let { it * 1000 },
                error ?: "HTTP $status",
            )
        }
    }

    /** Store [rawBody] under the operation id, then build the applied receipt. */
    private fun buildReceipt(
        route: Route,
        operationId: String,
        rawBody: String,
        resolved: Map<String, Long>,
    ): AnsweredResult {
        // The body is stored before parsing, so it is kept even when it is not JSON.
        responses[operationId] = rawBody
        val raw = runCatching { jsonConfig.parseToJsonElement(rawBody) as? JsonObject }.getOrNull()
        // If idsOf returns null or throws, no extra ids are added. For a key present in both maps
        // the value from idsOf wins: resolved {a=1} plus {a=2, b=3} gives {a=2, b=3}.
        val ids = raw?.let { runCatching { idsOf(route, operationId, it) }.getOrNull() } ?: emptyMap()
        return AnsweredResult(
            AppliedResult(ids = resolved + ids, raw = rawBody),
        )
    }
}

/**
 * Built once and shared by every request body.
 */
private val jsonMediaType = "application/json".toMediaType()
