/*
 * Posts a pairing PIN to a bridge over a TLS client pinned to the uppercased method value, and
 * turns the outcome into a PinResult. execute builds the JSON body and sends it to the /pair
 * endpoint. It sorts the reply first by status code, then by the token and fingerprint fields of
 * the JSON body. If the echoed fingerprint differs from the pinned value, abandonPairing runs
 * before EchoMismatch is returned. If a certificate change turns up among the causes of an I/O
 * failure, the result is FingerprintChanged.
 */
package app.bridge

import app.pairing.CertChangedException
import app.pairing.EchoMismatch
import app.pairing.Failed
import app.pairing.FingerprintChanged
import app.pairing.PinResult
import app.pairing.PinInvalid
import app.pairing.PinRateLimited
import app.pairing.Success
import app.pairing.abandonPairing
import app.pairing.buildBaseUrl
import app.pairing.withPinnedTls
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Represents one pairing attempt; client supplies the HTTP client that gets pinned and the JSON
 * parser that reads the reply.
 */
internal class PairingRequest(
    private val method: String,
    private val host: String,
    private val port: Int,
    private val client: AccountStore,
    private val pin: String,
    private val deviceId: String?,
    private val deviceName: String?
) {
    suspend fun execute(): PinResult {
        // Uppercasing makes the comparison with the echoed fingerprint ignore case, because the
        // echo is uppercased too; for example "ab:cd" and "AB:CD" both become "AB:CD" and match.
        val certPin = method.uppercase()
        val hostname = host
        val body = buildJsonObject {
            put("pin", pin.trim())
            // The PIN is trimmed, and deviceId and deviceName are sent only when they are non-null
            // and non-blank, so an empty name leaves its key out of the body.
            deviceId?.takeIf { it.isNotBlank() }?.let { put("deviceId", it) }
            deviceName?.takeIf { it.isNotBlank() }?.let { put("deviceName", it) }
        }.toString()
            .toRequestBody(AccountStore.JSON)

        return try {
            withPinnedTls(client.client, certPin)
                .newCall(
                    Request.Builder()
                        .url(buildBaseUrl(port, hostname, certPin) + "/pair")
                        .post(body)
                        .build()
                )
                .execute().use { response ->
                    when (response.code) {
                        // 403 and 429 are matched before the isSuccessful check, so they get their
                        // own results instead of the generic HTTP failure.
                        403 -> PinInvalid
                        429 -> PinRateLimited
                        else -> {
                            if (!response.isSuccessful) {
                                Failed("HTTP ${response.code}")
                            } else {
                                // A parse error, a body that is not a JSON object, or an error
                                // while reading the body all give null here, which leaves token
                                // and echo null and ends in Failed("no token").
                                val json = runCatching {
                                    client.json
                                        .parseToJsonElement(response.body?.string().orEmpty()) as JsonObject
                                }.getOrNull()
                                val token = json?.get("token")
                                    ?.let { it as? JsonPrimitive }
                                    ?.contentOrNull
                                val echo = json?.get("fingerprint")
                                    ?.let { it as? JsonPrimitive }
                                    ?.contentOrNull
                                    ?.uppercase()
                                // A missing fingerprint does not count as a mismatch; only an echo
                                // that is present and differs from certPin does.
                                if (echo != null && echo != certPin) {
                                    val tlsClient = withPinnedTls(client.client, certPin)
                                    val bridgeUrl = buildBaseUrl(port, hostname, certPin)
                                    // tokenLeft is true only when a non-blank token came back and
                                    // abandonPairing returned true; a blank token skips the call.
                                    val paired =
                                        !token.isNullOrBlank()
                                                && abandonPairing(tlsClient, bridgeUrl, token)
                                    EchoMismatch(
                                        echoed = echo,
                                        tokenLeft = paired
                                    )
                                } else if (token.isNullOrBlank()) {
                                    Failed("no token")
                                } else {
                                    // The stored link keeps the pinned certPin, because at this
                                    // point the echo is either absent or equal to it.
                                    Success(
                                        BridgeLink(
                                            host = hostname,
                                            port = port,
                                            token = token,
                                            fingerprint = certPin
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
        } catch (error: IOException) {
            // Search up to ten causes, including their suppressed exceptions, for a certificate change.
            val certChanged = generateSequence<Throwable>(error) { it.cause }
                .take(10)
                .mapNotNull { throwable ->
                    (throwable as? CertChangedException)
                        ?: throwable.suppressed.filterIsInstance<CertChangedException>().firstOrNull()
                }
                .firstOrNull()
            // Only IOException is caught, so any other exception from the call reaches the caller.
            if (certChanged != null) {
                FingerprintChanged(certChanged.presented)
            } else {
                // An IOException with a null message still gives Failed a readable reason.
                Failed(error.message ?: "network error")
            }
        }
    }
}
