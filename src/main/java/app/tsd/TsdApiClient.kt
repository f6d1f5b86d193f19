/*
 * Calls the TSD admin HTTP API and turns each reply into an ApiResult. GET calls go through
 * requestTsd and POST calls through postJson or postJsonWithHeaders; each of these builds an
 * OkHttp request and passes it to executeRequest. executeRequest adds the bearer token, runs the
 * call on the IO dispatcher and maps the status and JSON body to a result. All instances share one
 * lazily created OkHttpClient.
 */
package app.tsd

import app.auth.AuthRepository
import app.tsd.JsonObjects.getString
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class TsdApiClient(
    val auth: AuthRepository,
    private val languageProvider: () -> String,
) : TsdApi {

    /**
     * Points at the companion's lazy client, so every TsdApiClient reuses the same connection
     * pool.
     */
    val http: OkHttpClient = sharedHttp

    suspend fun <T> executeRequest(
        builder: Request.Builder,
        mapper: (JsonObject) -> T,
    ): ApiResult {
        // Any failure while getting the token, or a blank token, ends the call before any request
        // is sent.
        val token = runCatching {
            auth.getApiClient().bearerToken()
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: return NoOpSyncListener
        builder.addHeader("Authorization", "Bearer $token")
        val request = builder.build()

        // Only IOException becomes NetworkError; CancellationException is rethrown so coroutine
        // cancellation still propagates, and other exceptions reach the caller.
        val (statusCode, rawBody) = try {
            withContext(Dispatchers.IO) {
                http.newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
            }
        } catch (t: CancellationException) {
            throw t
        } catch (t: IOException) {
            return NetworkError(t.message ?: t.javaClass.simpleName)
        }

        // Parsed before the status check so the error branch can also read "error" or "code" from
        // the body.
        val trimmed = JsonObjects.parseObject(rawBody)

        return when {
            // A 401 reply gives the same result as a missing token.
            statusCode == 401 -> NoOpSyncListener
            statusCode in 200..299 -> {
                if (trimmed == null) {
                    ForbiddenResult(statusCode, "invalid_json")
                } else {
                    // An exception thrown by the mapper becomes ForbiddenResult "invalid_response"
                    // instead of escaping.
                    runCatching { mapper(trimmed) }
                        .map<ApiResult, T> { Ok(it) }
                        .getOrElse { ForbiddenResult(statusCode, "invalid_response") }
                }
            }
            // These statuses are treated as transient. For example, 503 gives NetworkError("HTTP
            // 503").
            statusCode == 408 || statusCode == 429 ||
                statusCode >= 500 ->
                NetworkError("HTTP $statusCode")
            else -> {
                // The "error" field is tried first, then "code". Without either, 403 maps to
                // "forbidden" and 404 maps to "http_404"; the raw body is kept on the result.
                val code = trimmed?.let { it.getString("error") }
                    ?: trimmed?.let { it.getString("code") }
                    ?: if (statusCode == 403) "forbidden" else "http_$statusCode"
                ForbiddenResult(statusCode, code).also { it.body = rawBody }
            }
        }
    }

    suspend fun <T> requestTsd(
        path: String,
        query: Map<String, String>,
        mapper: (JsonObject) -> T,
    ): ApiResult {
        // A failure reading baseUrl returns NetworkError early. The trailing slash is trimmed so
        // joining "/admin/tsd" never gives a double slash.
        val base = runCatching { auth.getApiClient().baseUrl }.getOrElse { ex ->
            return NetworkError(ex.message ?: "apiBase")
        }.trimEnd('/')
        // addQueryParameter encodes each key and value, so callers pass raw strings.
        val baseUrl = "$base/admin/tsd/$path".toHttpUrl()
            .newBuilder()
            .apply { query.forEach { (k, v) -> addQueryParameter(k, v) } }
            .build()
        val builder = Request.Builder()
            .url(baseUrl)
            .get()
        return executeRequest(builder, mapper)
    }

    override suspend fun fetchSnapshot(warehouseId: String, sinceRevision: String?): ApiResult {
        val userId = auth.getOwnerId()
        // "since" is sent only for a non-empty revision, so null and "" both ask for a full
        // snapshot.
        val queryParams = mapOf(
            "userId" to userId,
            "wh" to warehouseId,
            "lang" to languageProvider(),
        ) + if (sinceRevision.isNullOrEmpty()) emptyMap()
            else mapOf("since" to sinceRevision)
        return requestTsd("snapshot", queryParams, JsonDecoder::parseSnapshot)
    }

    suspend fun <T> postJson(
        path: String,
        body: JsonObject,
        mapper: (JsonObject) -> T,
    ): ApiResult {
        val base = runCatching { auth.getApiClient().baseUrl }.getOrElse { ex ->
            return NetworkError(ex.message ?: "apiBase")
        }.trimEnd('/')
        val builder = Request.Builder()
            .url("$base/admin/tsd/$path")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
        return executeRequest(builder, mapper)
    }

    override suspend fun <T> postJsonWithHeaders(
        path: String,
        body: JsonObject,
        headers: Map<String, String>,
        mapper: (JsonObject) -> T,
    ): ApiResult {
        val base = runCatching { auth.getApiClient().baseUrl }.getOrElse { ex ->
            return NetworkError(ex.message ?: "apiBase")
        }.trimEnd('/')
        // Paths starting with "/" are used as given, others go under /admin/tsd/.
        val fullPath = if (path.startsWith("/")) path else "/admin/tsd/$path"
        // Unlike postJson, the URL is built from fullPath, so absolute API paths can be reached.
        val builder = Request.Builder()
            .url("$base$fullPath")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
        // Added before executeRequest appends Authorization; addHeader appends rather than
        // replaces.
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
        return executeRequest(builder, mapper)
    }

    override suspend fun fetchSession(warehouseId: String, sessionId: String): ApiResult {
        val userId = auth.getOwnerId()
        val body = JsonObjects.ofPairs(
            "userId" to JsonPrimitive(userId),
            "warehouseId" to JsonPrimitive(warehouseId),
            "sessionId" to JsonPrimitive(sessionId),
            "journal" to JsonPrimitive(false),
        )
        // "journal" is always sent as false.
        return postJson("sessions/get", body, JsonDecoder::parseSession)
    }

    override suspend fun fetchSessions(warehouseId: String, kind: String?): ApiResult {
        val userId = auth.getOwnerId()
        val body = JsonObjects.ofPairs(
            "userId" to JsonPrimitive(userId),
            "warehouseId" to JsonPrimitive(warehouseId),
            "status" to kind?.let { JsonPrimitive(it) },
            "limit" to JsonPrimitive(200),
        )
        // The page size is fixed at 200 and "status" comes from kind.
        return postJson("sessions/list", body, JsonDecoder::parseSessionsList)
    }

    override suspend fun fetchWarehouses(): ApiResult {
        val userId = auth.getOwnerId()
        val query = mapOf("userId" to userId, "list" to "warehouses")
        // The warehouse list uses the snapshot endpoint with list=warehouses and no "wh"
        // parameter.
        return requestTsd("snapshot", query, JsonDecoder::parseWarehousesList)
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
        /**
         * The client is created on first use and shared for the life of the process.
         */
        private val sharedHttp by lazy { OkHttpClient() }
    }
}
