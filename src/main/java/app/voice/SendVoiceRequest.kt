/*
 * Posts a VoiceRequest as JSON with a bearer ID token to the voice-assistant endpoint and decodes
 * the reply as a VoiceCommand, turning each failure into a RecognitionException with a short code.
 */
package app.voice

import timber.log.Timber
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun sendVoiceRequest(repository: VoiceApiClient, body: VoiceRequest): VoiceCommand {
    // A failed token fetch and a null token both end as not_signed_in.
    val token = runCatching { repository.sessions.getIdToken(false) }.getOrNull()
        ?: throw RecognitionException("not_signed_in")
    val payload = repository.api.encodeToString(VoiceRequest.serializer(), body)
        .toRequestBody("application/json".toMediaType())
    // trimEnd keeps a base URL ending in a slash from producing a double slash.
    val request = okhttp3.Request.Builder()
        .url(repository.sessions.getApiBaseUrl().trimEnd('/') + "/voice-assistant")
        .header("Authorization", "Bearer $token")
        .post(payload)
        .build()
    repository.client.newCall(request).execute().use { response ->
        val code = response.code
        val rawBody = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            Timber.w("voice-assistant %d: %s", code, rawBody.take(200))
            // A 401 reply, for example, gives backend_401; logs keep at most 200 body characters.
            throw RecognitionException("backend_$code")
        }
        return runCatching {
            repository.api.decodeFromString(VoiceCommand.serializer(), rawBody)
        }.getOrElse {
            Timber.w("voice-assistant bad response: %s", rawBody.take(200))
            throw RecognitionException("bad_response")
        }
    }
}
