/*
 * Uploads one courier position by checking that the content type is JSON and that the payload
 * parses to a JSON object, then wrapping it with a kind tag taken from the source key. The wrapped
 * body is posted with a bearer token from the gateway. The response is sorted into three errors: a
 * missing route gives CourierFormatException, a client rejection stated by the server gives
 * RequestRejectedException, and anything else gives IOException.
 */
package courier.storage

import app.io.RequestRejectedException
import app.json.appJson
import java.io.IOException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * POST позиции курьера на `/courier/position` с Bearer-токеном.
 *
 * Тело: [PreviewKey] → `kind:"presence"`, [TrackKey] → `kind:"track"` с `domain`/`orderId`;
 * `point` — разобранный [payload].
 *
 * Ошибки: 4xx (кроме 401) с `error` в ответе → [RequestRejectedException];
 * 404 без `error` → [CourierFormatException] (маршрута на сервере нет);
 * остальное → [IOException].
 */
internal class CourierPositionUpload(
    private val gateway: ReceiptStrings,
    private val contentType: String,
    private val bucket: String,
    private val fileUri: String,
    private val payload: String,
    private val source: AiSpec,
) {

    suspend operator fun invoke() {
        // The check runs before the token lookup or any request and matches exactly, so
        // "application/json; charset=utf-8" is rejected too.
        if (contentType != "application/json")
            throw CourierFormatException(
                "YC-контур: позиция курьера — только application/json (запрошено $contentType, $bucket/$fileUri)")
        // Malformed text, arrays and bare primitives all become null here and are reported as not
        // a JSON object.
        val point = runCatching { appJson.parseToJsonElement(payload).jsonObject }.getOrNull()
            ?: throw CourierFormatException("YC-контур: позиция курьера не JSON-объект ($bucket/$fileUri)")
        // A null token raises IllegalStateException rather than IOException.
        val token = gateway.tokenProvider()
            ?: error("YcStorageGateway: нет id-токена — сессия не активна")
        val body = buildJsonObject {
            // A presence body carries only kind and point, while a track body adds domain and
            // orderId.
            when (source) {
                is PreviewKey -> put("kind", "presence")
                is TrackKey -> {
                    put("kind", "track")
                    put("domain", source.domain)
                    put("orderId", source.orderId)
                }
            }
            // For example, TrackKey("d1", "o7") yields
            // {"kind":"track","domain":"d1","orderId":"o7","point":{…}}.
            put("point", point)
        }
        val resp = gateway.httpClient.newCall(
            Request.Builder()
                .url("${gateway.baseUrl}/courier/position")
                .addHeader("Authorization", "Bearer $token")
                .post(ReceiptStrings.jsonMediaType.run { body.toString().toRequestBody(this) })
                .build()
        ).execute()
        resp.use {
            // Any 2xx returns at once, and use still closes the response.
            if (it.isSuccessful) return
            val text = it.body?.string().orEmpty()
            // A body that is not a JSON object leaves obj null, so serverError and serverMessage
            // stay empty.
            val obj = runCatching { appJson.parseToJsonElement(text).jsonObject }.getOrNull()
            val serverError = obj?.get("error")?.jsonPrimitive?.contentOrNull
            val serverMessage = obj?.get("message")?.jsonPrimitive?.contentOrNull.orEmpty()
            val code = it.code
            // A 404 that does carry an error field skips this branch and is treated as a rejection
            // below.
            if (serverError == null && code == 404)
                throw CourierFormatException(
                    "YC-контур: сервер не знает /courier/position (ручка не выкачена) — $bucket/$fileUri")
            // A 401 with error, a 4xx without error, and every 5xx fall through to IOException.
            if (serverError != null && code in 400..499 && code != 401)
                throw RequestRejectedException("courier/position $fileUri: HTTP $code $serverError $serverMessage")
            // The message carries serverError if present, else the first 200 characters of the raw
            // body.
            throw IOException("courier/position $fileUri: HTTP $code — ${serverError ?: text.take(200)}")
        }
    }
}
