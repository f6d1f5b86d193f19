package app.orders2

import app.voice.VoiceApiClient
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Client for the `/receipts` endpoint.
 */
class ReceiptClient(private val http: VoiceApiClient) {
    // The brand's API base (the brand settings), as the voice assistant's calls on this client use it.
    private suspend fun receiptsUrl() = http.sessions.getApiBaseUrl().trimEnd('/') + "/receipts"
    /**
     * Unknown keys in the response are ignored, so new server fields do not break decoding.
     */
    internal val json = Json { ignoreUnknownKeys = true }

    /**
     * The receipt for [body], the `/receipts` request built by the caller.
     * Throws if the response carries no `receipt`.
     */
    suspend fun fetchReceipt(body: JsonObject): Receipt {
        // The call is moved to the IO dispatcher so it does not block the caller's thread.
        val raw = withContext(Dispatchers.IO) { http.authorizedCall(receiptsUrl(), body) }
        return json.decodeFromJsonElement(ReceiptResponse.serializer(), raw).receipt
            ?: error("no receipt in /receipts response")
    }

    companion object {
        /** Negative and non-finite amounts give 0; others round half up to whole cents (2.675 gives 2.68). */
        fun roundToCents(v: Double): Double =
            if (!v.isFinite() || v <= 0.0) 0.0 else BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toDouble()
    }
}
