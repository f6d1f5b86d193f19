package app.voice

import app.auth.AuthRepository
import app.orders2.authorizedCall
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * API client for voice assistant backend
 */
class VoiceApiClient(
    internal val sessions: AuthRepository
) {

    /**
     * Unknown response fields are skipped, and defaults such as locale "en" are still sent.
     */
    internal val api = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * The 45s call timeout caps the whole request, even when connect plus read could reach 55s.
     */
    internal val client = OkHttpClient.Builder()
        .callTimeout(45, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .build()

    /** Sends typed or recognised [text] with the screen [context] and the recent [history]. */
    suspend fun processText(text: String, context: VoiceRequest, history: List<ConversationTurn>): VoiceCommand =
        withContext(Dispatchers.IO) {
            sendVoiceRequest(this@VoiceApiClient, context.copy(transcript = text.take(400), conversationHistory = history.takeLast(5)))
        }

    /** Sends recorded 16 kHz mono PCM for recognition on the backend. */
    suspend fun processAudio(pcm: ByteArray, context: VoiceRequest, history: List<ConversationTurn>): VoiceCommand =
        withContext(Dispatchers.IO) {
            val audio = android.util.Base64.encodeToString(pcm, android.util.Base64.NO_WRAP)
            sendVoiceRequest(this@VoiceApiClient, context.copy(audio = audio, mimeType = "audio/L16;rate=16000", conversationHistory = history.takeLast(5)))
        }

    /** Posts an audit [body] to [url]; a refusal or failure is an [app.orders2.ApiException]. */
    suspend fun recordAuditEvent(url: String, body: JsonObject) {
        authorizedCall(url, body)
    }

    fun close() {
        client.dispatcher.cancelAll()
        client.connectionPool.evictAll()
    }
}
