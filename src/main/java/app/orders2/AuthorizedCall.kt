/*
 * Sends an authenticated JSON POST and returns the reply as a JsonElement, or throws ApiException.
 * It reads an ID token from the client's sessions, encodes the body with the client's Json
 * instance and runs the request on the client's OkHttp client. It then maps non-success replies,
 * blank bodies and unparsable bodies to fixed outcomes. Callers use the authorizedCall extension,
 * which builds a new AuthorizedCall for each request.
 */
package app.orders2

import app.voice.VoiceApiClient
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private class AuthorizedCall(
    private val voiceClient: VoiceApiClient,
    private val body: JsonObject,
    private val url: String,
) {
    @Suppress("NestedBlockDepth")
    suspend fun call(): JsonElement {
        // A failure from getIdToken(false), a null token and a blank token all become ApiException
        // with code 0, the same code used for a network error below.
        val token = runCatching { voiceClient.sessions.getIdToken(false) }.getOrNull()?.takeIf { it.isNotBlank() }
            ?: throw ApiException(0, "not_signed_in")
        val requestBody = voiceClient.api.encodeToString(JsonObject.serializer(), body)
            .toRequestBody("application/json".toMediaType())
        val request = okhttp3.Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .post(requestBody)
            .build()
        val resp = try {
            voiceClient.client.newCall(request).execute()
        } catch (e: IOException) {
            throw ApiException(0, "network error: ${e.message}")
        }
        // use closes the response on every path, including each throw inside this block.
        return resp.use {
            val raw = it.body?.string().orEmpty()
            if (!it.isSuccessful) {
                // Pull the server's "error" text out of the body, if there is one.
                val detail = runCatching {
                    voiceClient.api.parseToJsonElement(raw)
                        .jsonObject["error"]?.jsonPrimitive?.contentOrNull
                }.getOrNull()
                Timber.w("%s %d: %s", url, it.code, raw.take(300))
                throw ApiException(
                    it.code,
                    "HTTP " + it.code +
                            (detail?.let { ": $it" } ?: ""),
                )
            }
            // A success reply with an empty or whitespace-only body yields an empty JsonObject
            // instead of a parse error.
            if (raw.isBlank()) return@use JsonObject(emptyMap())
            runCatching { voiceClient.api.parseToJsonElement(raw) }.getOrElse {
                throw ApiException(
                    resp.code,
                    "bad response body",
                )
            }
        }
    }
}

/** Posts [body] to [url] with the signed-in user's bearer ID token. */
internal suspend fun VoiceApiClient.authorizedCall(url: String, body: JsonObject): JsonElement = AuthorizedCall(this, body, url).call()
