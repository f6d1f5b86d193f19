package app.pairing

import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Hostname check is moot once the leaf cert is pinned. */
private val PINNING_VERIFIER = HostnameVerifier { _, _ -> true }

/**
 * Best-effort `POST /pair/abandon` with the pairing [token]. `true` unless the
 * bridge answered with a 2xx or a 401.
 */
internal fun abandonPairing(client: OkHttpClient, baseUrl: String, token: String): Boolean {
    val request = Request.Builder()
        .url("$baseUrl/pair/abandon")
        .header("Authorization", "Bearer $token")
        .post(ByteArray(0).toRequestBody())
        .build()
    return runCatching {
        client.newCall(request).execute().use { response ->
            val code = response.code
            // A 204 or 401 gives false; a 500, or any thrown failure via getOrDefault, gives true.
            code !in 200..299 && code != 401
        }
    }.getOrDefault(true)
}

/** Returns [client] rebuilt to check TLS through a [PinningTrustManager] for
 *  [pinnedHex]; unchanged when no pin is given. */
internal fun withPinnedTls(client: OkHttpClient, pinnedHex: String?): OkHttpClient {
    // Without a pin the same client instance comes back.
    if (pinnedHex == null) return client
    val pin = PinningTrustManager(pinnedHex)
    val sslContext = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf<TrustManager>(pin), SecureRandom())
    }
    return client.newBuilder().apply {
        // The same pin object backs the socket factory and OkHttp's trust-manager argument.
        sslSocketFactory(sslContext.socketFactory, pin)
        hostnameVerifier(PINNING_VERIFIER)
    }.build()
}

/** `http://host:port` for plaintext, `https://host:port` under TLS/pinning. */
internal fun buildBaseUrl(port: Int, host: String, certFingerprint: String?): String {
    // Only whether a fingerprint is present picks the scheme.
    val scheme = if (certFingerprint != null) "https" else "http"
    return "$scheme://$host:$port"
}

/** Uppercases and, from 16 characters on, groups the first 16 as `XXXX XXXX XXXX XXXX`. */
internal fun formatFingerprint(fingerprint: String): String {
    val s = fingerprint.uppercase()
    if (s.length < 16) return s
    // E.g. "abcdef0123456789ff" → "ABCD EF01 2345 6789"; characters after the 16th are dropped.
    return "${s.substring(0, 4)} ${s.substring(4, 8)} ${s.substring(8, 12)} ${s.substring(12, 16)}"
}
