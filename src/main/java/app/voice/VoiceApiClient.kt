package app.voice

import app.auth.AuthRepository
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * API client for voice assistant backend
 */
class VoiceApiClient(
    private val sessions: AuthRepository
) {

    /**
     * Unknown response fields are skipped, and defaults such as locale "en" are still sent.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * The 45s call timeout caps the whole request, even when connect plus read could reach 55s.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(45, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .build()
}
