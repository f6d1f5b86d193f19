package app.bridge

import app.pairing.CertChangedException
import app.pairing.buildBaseUrl
import app.pairing.withPinnedTls
import java.io.IOException
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Prints an item label on the Bridge: POST `/print` with the label PNG (`rawBytes`)
 * base64-encoded in the `raw` field, over a client pinned to the paired fingerprint.
 */
internal class PrintLabelJob(
    private val config: BridgeLink,
    private val services: AccountStore,
    private val opId: String,
    private val rawBytes: ByteArray,
) {
    /**
     * Performs the `/print` exchange and maps the HTTP response, or the transport
     * failure, to an outcome.
     */
    suspend fun run(scope: CoroutineScope): Any = coroutineScope {
        val body = buildJsonObject {
            put("opId", opId)
            put("role", "label_printer")
            put("raw", Base64.getEncoder().encodeToString(rawBytes))
        }
        val request = Request.Builder()
            .url(buildBaseUrl(config.port, config.host, config.fingerprint) + "/print")
            .header("Authorization", "Bearer ${config.token}")
            .post(body.toString().toRequestBody(AccountStore.JSON))
            .build()
        // Set only once OkHttp reaches the network interceptor, after a connection exists, so
        // classify can tell Failed (request sent) from Unreachable (never sent).
        var deduped = false
        val response = try {
            withPinnedTls(services.client, config.fingerprint).newBuilder()
                .addNetworkInterceptor { chain ->
                    // Marks that the call reached the network layer.
                    deduped = true
                    chain.proceed(chain.request())
                }
                .build()
                .newCall(request).execute()
        } catch (e: IOException) {
            return@coroutineScope classify(e, deduped)
        }
        try {
            response.use {
                val text = it.body?.string()
                // An empty, non-JSON or non-object body yields null instead of throwing.
                val json = runCatching { services.json.parseToJsonElement(text.orEmpty()) as? JsonObject }.getOrNull()
                when {
                    // Checked before isSuccessful, which would also match 202.
                    it.code == 202 -> MatchRecord
                    // Only the primitive's content is compared, so both a JSON true and the string
                    // "true" match.
                    it.isSuccessful && (json?.get("deduped") as? JsonPrimitive)?.contentOrNull == "true" ->
                        ApplyOutcome
                    it.isSuccessful -> ResolveResponse
                    // Must precede the next branch: a 404 with a JSON object body gives
                    // ActorResolver, a bare 404 gives Rejected.
                    it.code == 404 && json != null ->
                        ActorResolver
                    it.code == 404 || it.code == 401 ->
                        Rejected("HTTP ${it.code}")
                    else -> Failed((json?.get("error") as? JsonPrimitive)?.contentOrNull ?: "HTTP ${it.code}")
                }
            }
        } catch (e: IOException) {
            // A body read failure comes after the interceptor ran, so without a cert error this
            // gives Failed.
            classify(e, deduped)
        }
    }

    /**
     * Maps a transport failure to an outcome: a [CertChangedException] found in the cause
     * chain or among the suppressed exceptions at each level (at most 10 levels) gives
     * [CertChanged]; otherwise [Failed] if the network interceptor was reached, else [Unreachable].
     */
    private fun classify(e: Throwable, deduped: Boolean): Any {
        fun causeChain(): CertChangedException? {
            var t: Throwable? = e
            var depth = 0
            // The cap of 10 also stops a cyclic cause chain from looping forever.
            while (t != null && depth < 10) {
                if (t is CertChangedException) return t
                t.suppressed.filterIsInstance<CertChangedException>().firstOrNull()?.let { return it }
                t = t.cause
                depth++
            }
            return null
        }
        val certEx = causeChain()
        return when {
            certEx != null -> CertChanged(certEx.presented)
            deduped -> Failed(e.message ?: "broken")
            else -> Unreachable(e.message ?: "unreachable")
        }
    }
}
