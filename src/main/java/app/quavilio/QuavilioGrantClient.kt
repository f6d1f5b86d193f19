/*
 * Sends JSON POST requests that carry a fixed bearer token plus a freshly obtained grant header,
 * and maps every outcome to an ApiResult. requestGrant builds the body on the IO dispatcher.
 * grantRequest makes the blocking call, sends 2xx bodies through parseSendStatus and other
 * statuses through parseResponse, and classifies IOExceptions using findCertChanged and a per-call
 * flag.
 */
package app.quavilio

import app.quavilio.QuavilioUtils.parseSendStatus
import app.quavilio.QuavilioUtils.str
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Клиент запросов к сервису ЕГАИС, подписанных одноразовым грантом.
 */
class QuavilioGrantClient(
    internal val baseUrl: String,
    internal val token: String,
    internal val auth: TokenProvider,
    internal val httpClient: OkHttpClient
) : ApiProvider {

    internal val json = Json { ignoreUnknownKeys = true }

    /**
     * The blocking execute() inside grantRequest runs on Dispatchers.IO, and the caller's lambda
     * fills in the JSON body before it is sent.
     */
    suspend fun requestGrant(path: String, body: JsonObjectBuilder.() -> Unit): ApiResult = withContext(Dispatchers.IO) {
        grantRequest(path, buildJsonObject(body))
    }

    private suspend fun grantRequest(path: String, body: JsonObject): ApiResult {
        // A grant is requested with forceRefresh on every call; if none comes back, nothing is
        // sent and the result is Refused("quavilio_grant_missing", "").
        val grant = auth.requestToken(forceRefresh = true) ?: return Refused("quavilio_grant_missing", "")
        var text = ""
        // флаг слушателя вызова: при обрыве выбирает Uncertain вместо Unreachable
        val deadLine = AtomicBoolean(false)
        val marksDeadline = CallCompletionFlag(0, deadLine)
        // A derived client is built per call, so concurrent requests each get their own listener
        // and flag while keeping the shared client's settings.
        val callClient = httpClient.newBuilder().eventListener(marksDeadline).build()
        val request = Request.Builder()
            .url("$baseUrl$path")
            .header("Authorization", "Bearer $token")
            .header("X-Lanmevia-Grant", grant)
            .post(json.encodeToString(JsonObject.serializer(), body).toRequestBody(JSON_MEDIA_TYPE))
            .build()
        return try {
            callClient.newCall(request).execute().use { response ->
                val raw = response.body?.string()
                // With no body, text stays empty, so parseResponse finds no JSON and a 404 maps to
                // NoDevice("", true).
                if (raw != null) text = raw
                val code = response.code
                if (response.isSuccessful) {
                    // A 2xx whose body is not a JSON object, or from which parseSendStatus gets no
                    // status, becomes Failed(code, "bad response").
                    val parsed = runCatching { json.parseToJsonElement(text) as JsonObject }.getOrNull()
                    val status = parsed.parseSendStatus()
                    if (status != null) Ok(status) else Failed(code, "bad response")
                } else {
                    parseResponse(code, text)
                }
            }
        } catch (e: IOException) {
            // A certificate mismatch anywhere in the exception chain takes precedence over the
            // generic network outcome.
            findCertChanged(e)?.let { return CertChanged(it.fingerprint) }
            val message = e.message ?: e.toString()
            // Only IOException is mapped here; any other exception propagates to the caller.
            if (deadLine.get()) Uncertain(message) else NetworkError(message)
        }
    }

    // ищем CertChangedException по цепочке причин и подавленным исключениям, не глубже 10 уровней
    private fun findCertChanged(error: Throwable): CertChangedException? {
        var cur: Throwable? = error
        // The ten steps cover the error itself and at most nine causes, which also ends any cycle
        // in the cause chain.
        repeat(10) {
            val cur0 = cur ?: return null
            if (cur0 is CertChangedException) return cur0
            cur0.suppressed.firstNotNullOfOrNull { it as? CertChangedException }
                ?.let { return it }
            cur = cur0.cause
        }
        return null
    }

    // 404 считается NoDevice только без JSON-тела или с точной фразой об отсутствии устройства;
    // прочие 404 — обычный Failed
    internal fun parseResponse(code: Int, text: String): ApiResult {
        val parsed = runCatching { json.parseToJsonElement(text) as JsonObject }.getOrNull()
        val error = parsed?.str("error").orEmpty()
        val errorCode = parsed?.str("code").orEmpty()
        return when {
            code == 401 -> Unauthorized
            // The error code falls back to "forbidden", so a 409 with {"error":"busy"} gives
            // Refused("forbidden", "busy").
            code == 403 || code == 409 -> Refused(errorCode.ifEmpty { "forbidden" }, error)
            // JSON that is not an object, such as an array, also counts as no body here because
            // the cast fails.
            code == 404 && parsed == null -> NoDevice("", true) // 404 без JSON-тела
            code == 404 && error.contains("нет устройства ЕГАИС") -> NoDevice(error, false)
            code == 405 -> NoDevice("", true)
            else -> Failed(code, error.ifEmpty { "HTTP $code" })
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }
}
