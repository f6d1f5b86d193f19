/*
 * Replays one queued command against a reconcile endpoint and turns the HTTP reply into a sync
 * result. sendAndMap checks for a v2 envelope, then resolves the endpoint, builds the URL and
 * reads the session token before any network call. It posts the envelope inside a one-element
 * commands array and reads the first entry of the reply's results array: the verdict can end the
 * mapping early, then a receipt object or a state word decides the outcome. Replies without a
 * usable result entry fall through to a mapping by status code. send is a separate probe through
 * the storage client.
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
import app.sync2.EmptyOutcome as NoneResponse
import app.sync2.NotDeliveredResult
import app.sync2.Outcome
import app.sync2.OutgoingCommand
import app.sync2.RejectedResult
import app.sync2.RetryableResult
import app.sync2.UncertainResult
import app.sync2.UnauthorizedError
import app.sync2.UnreadableError
import app.sync2.toSyncFailure
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts one v2 envelope to the reconcile endpoint for replay and maps the per-command
 * `verdict` (retry | quarantine | reject) and reconciled `state` of the response to a
 * [CommandResult].
 */
class StaffReconcileClient(
    private val endpointResolver: suspend () -> String?,
    private val tokenProvider: suspend () -> String?,
    /** Storage probe used by [send]. */
    private val transport: StorageOpsClient,
    val http: OkHttpClient = sharedHttp,
) : CommandHandler {

    /** Raw response text of applied operations, by operationId. */
    private val receiptCache = ConcurrentHashMap<String, String>()

    /**
     * Probes the remote state of this command's operation through [transport]: a 200 with a
     * readable outcome is [FoundResult], a 401 is unauthorized, anything else is unknown.
     */
    override suspend fun send(command: OutgoingCommand): Outcome {
        // Cancellation is rethrown so a cancelled coroutine never turns into a result.
        val probe = try {
            transport.runStorageOp(command.record.operationId)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: IOException) {
            // IO failures count as retryable; when there is no message, the exception's class name
            // becomes the message.
            return FailedResult(exception.message ?: exception.javaClass.simpleName, retryable = true)
        } catch (_: Throwable) {
            // Any other failure reads as no remote state rather than as an error.
            return NoneResponse.ABSENT
        }
        return when (probe.status) {
            200 -> {
                // A null parse is reported the same way as a missing record: ABSENT.
                val remote = ResponseParser.parseOutcome(probe.text)
                if (remote != null) FoundResult(remote) else NoneResponse.ABSENT
            }
            401 -> NoneResponse.UNAUTHORIZED
            else -> NoneResponse.ABSENT
        }
    }

    /**
     * The early returns run in a fixed order (envelope, endpoint, URL, token), so a missing
     * precondition returns before any request is sent.
     */
    override suspend fun sendAndMap(command: OutgoingCommand): CommandResult {
        val record = command.record
        // Only v2 envelopes replay through the reconcile endpoint.
        if (!record.hasChainEnvelope) {
            return UnreadableError("staff command without v2 transport")
        }
        val operationPath = try {
            endpointResolver()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Throwable) {
            // A resolver that throws means not delivered, whereas one that returns null means
            // unreadable.
            return NotDeliveredResult(e.message ?: e.javaClass.simpleName)
        } ?: return UnreadableError("unknown endpoint staff.reconcile")
        // The brand rides as a query parameter.
        val url = operationPath.toHttpUrlOrNull()
            ?.newBuilder()
            ?.apply {
                // Adds the parameter only when actor and brand exist and brand is non-blank;
                // otherwise the URL is unchanged.
                record.actor?.brand?.takeIf { it.isNotBlank() }?.let { addQueryParameter("brand", it) }
            }
            ?.build()
            ?: return UnreadableError("bad endpoint $operationPath")
        // Cancellation propagates; any other failure reading the session token surfaces as "not signed in".
        val sessionToken = runCatching { tokenProvider() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()?.takeIf { it.isNotBlank() }
            ?: return UnauthorizedError("not_signed_in")
        // The operation ID doubles as the idempotency key, so repeated posts of one operation
        // share a key. The envelope text is inserted unchanged: {"a":1} becomes
        // {"commands":[{"a":1}]}.
        val request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $sessionToken")
            .header("Idempotency-Key", record.operationId)
            .post(
                "{\"commands\":[${record.envelopeJson}]}".toRequestBody(jsonMediaType),
            )
            .build()

        val (status, text, retryAfterHeader) = try {
            // The blocking execute runs on the IO dispatcher, and use closes the response after
            // the body has been read.
            withContext(Dispatchers.IO) {
                http.newCall(request).execute().use { response ->
                    Triple(
                        response.code,
                        response.body?.string().orEmpty(),
                        response.header("Retry-After"),
                    )
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Throwable) {
            // Failures while sending the request are mapped by toSyncFailure.
            return e.toSyncFailure()
        }

        // Only the numeric form is handled: "30" gives 30000 ms, while a date or other text gives
        // null.
        val operationId = record.operationId
        // Retry-After is given in seconds.
        val retryAfterMs = retryAfterHeader?.toLongOrNull()?.times(1000)

        // A 200 or 503 may carry the per-command result array.
        if (status == 200 || status == 503) {
            // A parse error, a non-object root, or a missing or empty results array yields null
            // and falls through to the status mapping. Only the first entry is read, because the
            // body carries one command.
            val result = runCatching {
                val envelope = json.parseToJsonElement(text) as? JsonObject
                (envelope?.get("results") as? JsonArray)?.firstOrNull() as? JsonObject
            }.getOrNull()
            if (result != null) {
                val verdict = ResponseParser.stringField(result, "verdict")
                val code = ResponseParser.stringField(result, "code")
                // The verdict is checked before the state, so retry and quarantine return whatever
                // the receipt or state says; reject or no verdict carries on.
                when (verdict) {
                    // Transient.
                    "retry" -> return RetryableResult(retryAfterMs, code ?: "retry")
                    "quarantine" -> return AnsweredResult(
                        RejectedResult("v2_quarantine:${code ?: "unknown"}", text),
                    )
                    else -> Unit
                }
                // Prefer the per-command receipt body; fall back to the state word.
                val parsed = (result["receipt"] as? JsonObject)?.let {
                    // The receipt is serialized back to text so it can go through the same parser
                    // as probe replies.
                    ResponseParser.parseOutcome(it.toString())
                }
                val outcome: Outcome = if (parsed != null) {
                    // For these four types, raw is replaced with the whole response text; other
                    // outcome types are kept as parsed.
                    when (parsed) {
                        is AppliedResult -> parsed.copy(raw = text)
                        is RejectedResult -> parsed.copy(raw = text)
                        is ConflictResult -> parsed.copy(raw = text)
                        is UncertainResult -> parsed.copy(raw = text)
                        else -> parsed
                    }
                } else {
                    // A pending state becomes an uncertain result with code in_progress.
                    when (ResponseParser.stringField(result, "state")) {
                        "uncertain" -> UncertainResult(code ?: "uncertain", null, text)
                        "applied" -> AppliedResult(raw = text)
                        "pending" -> UncertainResult("in_progress", null, text)
                        "rejected" -> RejectedResult(code ?: "rejected", text)
                        "conflict" -> ConflictResult(code ?: "conflict", text)
                        else -> {
                            // No recognized state: only an explicit reject verdict settles it.
                            if (verdict != "reject") {
                                // For example, a null verdict with state "done" returns retryable
                                // with message "reconcile verdict ? without state".
                                return RetryableResult(
                                    retryAfterMs,
                                    "reconcile verdict ${verdict ?: "?"} without state",
                                )
                            }
                            RejectedResult(code ?: "rejected", text)
                        }
                    }
                }
                if (outcome is AppliedResult) {
                    // Stores the full response text, not just the receipt object.
                    receiptCache[operationId] = text
                }
                // Uncertain outcomes other than in-progress get a ten-minute check-after.
                if (outcome is UncertainResult && outcome.code != "in_progress" && outcome.checkAfterMs == null) {
                    // For example, state "uncertain" with no code becomes
                    // UncertainResult("uncertain", null, text) with checkAfterMs 600000, while
                    // pending keeps null.
                    return AnsweredResult(outcome.copy(checkAfterMs = 600_000L))
                }
                return AnsweredResult(outcome)
            }
        }

        // The error message is used only when it is a non-blank string primitive.
        val errorMessage = runCatching {
            val envelope = json.parseToJsonElement(text) as? JsonObject
            (envelope?.get("error") as? JsonPrimitive)?.contentOrNull
        }.getOrNull()?.takeIf { it.isNotBlank() }
        // A 200 or 503 reaches this point only when no result object could be read.
        return when {
            // Credential precedes retry: an expired session won't heal.
            status == 401 -> UnauthorizedError(errorMessage ?: "HTTP 401")
            // Rate limits and gateway/store trouble are transient.
            status == 404 || status == 408 || status == 429 || status >= 500 ->
                RetryableResult(retryAfterMs, errorMessage ?: "HTTP $status")
            // This covers 2xx codes other than 200, and a 200 whose body had no readable result.
            status in 200..299 -> RetryableResult(retryAfterMs, "unreadable reconcile response")
            // Other 4xx is terminal.
            else -> AnsweredResult(
                RejectedResult(
                    if (status == 403) "forbidden" else errorMessage ?: "http_$status",
                    text,
                ),
            )
        }
    }

    /**
     * Shared across all instances.
     */
    private companion object {
        val jsonMediaType: MediaType = "application/json".toMediaType()
        val json: Json = Json { ignoreUnknownKeys = true }
        /**
         * Created lazily on first use as a default, so instances that pass their own client never
         * build it.
         */
        val sharedHttp: OkHttpClient by lazy { OkHttpClient() }
    }
}
