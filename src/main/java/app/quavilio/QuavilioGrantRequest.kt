package app.quavilio

import kotlinx.serialization.json.JsonObject
import okhttp3.Request
import java.io.IOException

internal class QuavilioGrantRequest(
    private val client: QuavilioGrantClient,
    private val path: String,
    private val configure: (JsonObject) -> Any?,
) {
    suspend fun execute(): ApiResult {
        // Without a grant, no request is sent. Each grant is single-use, so a fresh one is asked for.
        val grant = client.auth.requestToken(true)
            ?: return Refused("quavilio_grant_missing", "")
        val request = Request.Builder()
            .url(client.baseUrl + path)
            .header("Authorization", "Bearer ${client.token}")
            .header("X-Lanmevia-Grant", grant)
            .get()
            .build()
        return try {
            client.httpClient.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // Non-2xx responses are mapped by the client's shared error parsing.
            if (!response.isSuccessful) return@use client.parseResponse(response.code, body)
            // A body that is not a JSON object, such as an array, a primitive or invalid text,
            // yields Failed with the HTTP code.
            val data = runCatching { client.json.parseToJsonElement(body) as JsonObject }.getOrNull()
            if (data == null) Failed(response.code, "bad response") else Ok(configure(data))
        }
        } catch (e: IOException) {
            // A certificate change may arrive wrapped inside the IOException, so it is checked
            // before the generic Unreachable.
            findCertChanged(e)?.let { return CertChanged(it.fingerprint) }
            NetworkError(e.message ?: e.toString())
        }
    }

    /** Searches up to ten levels of causes, and their suppressed exceptions, for a certificate change. */
    private fun findCertChanged(e: Throwable): CertChangedException? {
        var cur: Throwable? = e
        var i = 0
        // The ten-level cap stops the loop on cyclic cause chains.
        while (cur != null && i++ < 10) {
            if (cur is CertChangedException) return cur
            for (s in cur.suppressed) if (s is CertChangedException) return s
            cur = cur.cause
        }
        return null
    }
}
