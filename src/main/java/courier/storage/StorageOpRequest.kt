/*
 * Sends one storage operation to /admin/storage/op and returns the parsed response only when the
 * status is successful and ok reads as true. The token is fetched first, so a null token fails
 * with IllegalStateException before any request is built.
 */
package courier.storage

import app.json.appJson
import java.io.IOException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Вызов `/admin/storage/op`: POST [body] с Bearer-токеном. Успешный ответ с `ok:true`
 * возвращается как есть, всё остальное превращается в [IOException].
 */
internal class StorageOpRequest(
    private val gateway: ReceiptStrings,
    private val body: JsonObject,
) {

    suspend operator fun invoke(): JsonObject {
        val token = gateway.tokenProvider()
            ?: error("YcStorageGateway: нет id-токена — сессия не активна")
        val resp = gateway.httpClient.newCall(
            Request.Builder()
                .url("${gateway.baseUrl}/admin/storage/op")
                .addHeader("Authorization", "Bearer $token")
                .post(ReceiptStrings.jsonMediaType.run { body.toString().toRequestBody(this) })
                .build()
        ).execute()
        resp.use { r ->
            val text = r.body?.string()
            // An empty or non-JSON body, or JSON that is not an object, yields null instead of
            // throwing.
            val o = runCatching { appJson.parseToJsonElement(text.orEmpty()).jsonObject }.getOrNull()
            // A 2xx whose body lacks ok, or has it false, still ends in IOException.
            if (r.isSuccessful && o != null && o["ok"]?.jsonPrimitive?.booleanOrNull == true) return o
            // Without an error field the status stands in, so a 500 with an HTML body gives "HTTP
            // 500".
            val err = o?.get("error")?.jsonPrimitive?.contentOrNull ?: "HTTP ${r.code}"
            // If body has no op key, the template prints "null" in its place.
            throw IOException("storage/op ${body["op"]?.jsonPrimitive?.content}: HTTP ${r.code} — $err")
        }
    }
}
