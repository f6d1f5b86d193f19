/*
 * Sends one pairing request to a bridge and turns the outcome into a PairingResult. pair() builds
 * a JSON body from the PIN and device details and posts it through a client derived from the
 * shared AccountStore client but pinned to the expected fingerprint. It hands the response to
 * handle() and any exception to describe(). handle() checks status codes first, then the echoed
 * fingerprint, the token and the TLS flag, before it builds a Success. pinnedBuilder() is used
 * again when a mismatched token is given up, so both requests trust the same certificate.
 */
package app.quavilio

import app.pairing.AcceptAllHostnameVerifier
import app.pairing.PinningTrustManager
import app.pairing.abandonPairing
import app.bridge.AccountStore
import app.quavilio.QuavilioUtils.str
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

// One call to POST https://<host>:<port>/pair with the pinning client; classifies the outcome.
class PairingCall(
    private val host: String,
    private val port: Int,
    private val api: AccountStore,
    private val fingerprint: String,
    private val pin: String,
    private val deviceId: String,
    private val deviceName: String,
) {
    /**
     * The blocking execute() runs on the IO dispatcher, and failures of the call itself come back
     * as results instead of exceptions.
     */
    suspend fun pair(): PairingResult = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            // Only the PIN has its surrounding whitespace stripped; the device id and name are
            // sent unchanged.
            put("pin", pin.trim())
            put("deviceId", deviceId)
            put("deviceName", deviceName)
        }
        // An unparseable host or port, such as a host containing a space, yields PairingFailed
        // instead of throwing.
        val url = "https://$host:$port/pair".toHttpUrlOrNull() ?: return@withContext PairingFailed("bad address")
        val request = Request.Builder()
            .url(url)
            .post(api.json.encodeToString(JsonObject.serializer(), body).toRequestBody("application/json".toMediaType()))
            .build()
        try {
            // A fresh pinned client is built for each call, and use closes the response once
            // handle() has read it.
            pinnedBuilder(api.client, fingerprint).build().newCall(request).execute().use { handle(it) }
        } catch (e: Exception) {
            describe(e)
        }
    }

    // Client that only accepts the certificate with the given fingerprint.
    private fun pinnedBuilder(base: OkHttpClient, fingerprint: String): OkHttpClient.Builder {
        val trust = PinningTrustManager(fingerprint, 1)
        // The pinning trust manager is the only one in the context, so the default trust store is
        // not consulted.
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), SecureRandom()) }
        // Because it starts from base.newBuilder(), the shared client's other settings carry over.
        return base.newBuilder().sslSocketFactory(ssl.socketFactory, trust).hostnameVerifier(AcceptAllHostnameVerifier())
    }

    private fun handle(r: Response): PairingResult {
        // 403 and 429 are matched before the generic success check, so they get their own results
        // instead of PairingFailed("HTTP ...").
        when (r.code) {
            403 -> return PairingBadPin
            429 -> return PairingRateLimited
        }
        if (!r.isSuccessful) return PairingFailed("HTTP ${r.code}")
        // An empty body or one that is not a JSON object leaves json null, so the token and
        // fingerprint become empty and the call ends in PairingFailed("no token").
        val json = runCatching { api.json.parseToJsonElement(r.body?.string().orEmpty()) as JsonObject }.getOrNull()
        val token = json?.str("token").orEmpty()
        val presentedFingerprint = json?.str("fingerprint").orEmpty()

        // An absent fingerprint is not treated as a mismatch, and the comparison ignores case, so
        // "ab12" matches "AB12".
        if (presentedFingerprint.isNotEmpty() && !presentedFingerprint.equals(fingerprint, ignoreCase = true)) {
            // The bridge reports a fingerprint other than the expected one.
            // If a token came back, it is abandoned again; the result tells whether that worked.
            val abandoned = token.isNotEmpty() && abandonPairing(pinnedBuilder(api.client, fingerprint).build(), "https://$host:$port", token)
            // The flag is true only when a token came back and abandonPairing returned false; if
            // no token came back it is false.
            return EchoMismatch(token.isNotEmpty() && !abandoned)
        }
        if (token.isEmpty()) return PairingFailed("no token")
        // The "tls" value must be a primitive whose content is exactly "true", either a boolean or
        // the string, and a missing or different value gives PairingNoTls.
        if ((json?.get("tls") as? JsonPrimitive)?.contentOrNull != "true") return PairingNoTls
        // The stored fingerprint is the expected one upper-cased, not the echoed one, and
        // locationId stays null when there is no location object or its id is empty.
        return Success(QuavilioPairing(
            host = host, port = port,
            token = token, fingerprint = fingerprint.uppercase(),
            locationId = (json?.get("location") as? JsonObject)?.let { location -> location.str("locationId").takeIf { it.isNotEmpty() } },
            pairedAt = System.currentTimeMillis(), verifiedAt = 0))
    }

    // Looks for a CertChangedException in the first ten links of the cause chain and in their suppressed
    // exceptions; anything else becomes a NetworkError with the exception's message.
    private fun describe(e: Exception): PairingResult {
        // take(10) also keeps a self-referencing cause chain from looping forever.
        val cert = generateSequence<Throwable>(e) { it.cause }.take(10)
            .firstNotNullOfOrNull { t -> t as? CertChangedException ?:
                t.suppressed.filterIsInstance<CertChangedException>().firstOrNull() }
        cert?.let { return FingerprintChanged(it.fingerprint) }
        // An exception with no message falls back to "network error".
        return PairingFailed(e.message ?: "network error")
    }
}
