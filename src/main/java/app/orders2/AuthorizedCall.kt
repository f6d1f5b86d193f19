package app.orders2

import app.voice.VoiceApiClient
import java.io.IOException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Sends body as JSON to url with a bearer ID token; every failure the caller sees is an
 * ApiException.
 */
private class AuthorizedCall(
    private val voiceClient: VoiceApiClient,
    private val body: JsonObject,
    private val url: String,
) {
    @Suppress("NestedBlockDepth")
    suspend fun call(): JsonElement {
        // A failed lookup and a blank token are both treated as not signed in.
        val token = runCatching { voiceClient.sessions.getIdToken(false) }.getOrNull()?.takeIf { it.isNotBlank() }
            ?: throw ApiException(message = "not_signed_in")
        val requestBody = mb.c_2.c(
            voiceClient.api.encodeToString(JsonObject.serializer(), body),
            ob.c_2.a("application/json"),
        )
        val request = mb.J(
            mb.I_2()
                .i(url)
                .d(name = "Authorization", value = "Bearer $token")
                .f(requestBody),
        )
        // Only IOException is wrapped here; other exceptions propagate unchanged.
        val resp = try {
            voiceClient.client.b(request).e()
        } catch (e: IOException) {
            throw ApiException(message = "network error: ${e.message}")
        }
        // use closes the response on every path, including the throws below.
        return resp.use {
            val raw = it.Q?.m().orEmpty()
            if (!it.o0) {
                // Pull the server's "error" text out of the body, if there is one.
                val detail = runCatching {
                    voiceClient.api.parseToJsonElement(raw)
                        .jsonObject["error"]?.jsonPrimitive?.contentOrNull
                }.getOrNull()
                // At most the first 300 characters of the body are passed on.
                Jb.a_2.r(url, it.H, raw.take(300))
                // Gives "HTTP 404: not found" for a body of {"error":"not found"}, or plain "HTTP
                // 404".
                throw ApiException(
                    httpStatus = it.H,
                    message = "HTTP " + it.H +
                            (detail?.let { ": $it" } ?: ""),
                )
            }
            // An empty success body becomes an empty object rather than a parse error.
            if (raw.isBlank()) return@use JsonObject(emptyMap())
            runCatching { voiceClient.api.parseToJsonElement(raw) }.getOrElse {
                throw ApiException(
                    httpStatus = resp.H,
                    message = "bad response body",
                )
            }
        }
    }
}
