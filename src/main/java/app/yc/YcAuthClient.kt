package app.yc

import app.auth2.SessionTokens
import app.brand.AuthProvider
import app.brand.Brand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Token calls of a YC contour's own auth service under `{apiBaseUrl}/auth`. */
class YcAuthClient(private val brand: Brand, private val http: OkHttpClient = OkHttpClient()) {

    suspend fun refreshTokens(refreshToken: String): SessionTokens = withContext(Dispatchers.IO) {
        val body = buildJsonObject { put("refreshToken", refreshToken) }
        val request = Request.Builder()
            .url("${brand.apiBaseUrl.trimEnd('/')}/auth/refresh")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        http.newCall(request).execute().use { response ->
            val obj = runCatching {
                kotlinx.serialization.json.Json.parseToJsonElement(response.body?.string().orEmpty()) as JsonObject
            }.getOrNull()
            fun text(key: String) = (obj?.get(key) as? JsonPrimitive)?.content
            if (!response.isSuccessful) {
                val code = text("code") ?: text("error") ?: if (response.code == 429) "too_many_requests" else "http_${response.code}"
                throw YcAuthException(code, "HTTP ${response.code} $code")
            }
            SessionTokens(
                idToken = text("idToken") ?: throw YcAuthException("bad_response", "No idToken"),
                accessToken = text("accessToken").orEmpty(),
                refreshToken = text("refreshToken") ?: refreshToken,
                clientId = brand.key,
                userPoolId = null,
                providerName = AuthProvider.YC.wireName,
                brandKey = brand.key,
            )
        }
    }
}
