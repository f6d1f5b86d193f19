package app.net

import android.content.Context
import app.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts JSON to the brand's API: [token] authorizes each call, [onUnauthorized] runs on a 401,
 * and [appId] names the calling app.
 */
class ApiClient(
    context: Context,
    private val token: suspend () -> String?,
    private val onUnauthorized: suspend () -> Unit,
    private val appId: () -> String,
) {
    private val auth = AuthRepository(context)
    private val http = OkHttpClient()

    /** The HTTP status and body of a POST of [json] to [path]; an IOException when no answer came. */
    suspend fun post(path: String, json: String): Pair<Int, String> {
        val request = Request.Builder()
            .url(auth.getApiClient().baseUrl.trimEnd('/') + path)
            .header("Authorization", "Bearer ${token().orEmpty()}")
            .header("User-Agent", appId())
            .post(json.toRequestBody("application/json".toMediaType()))
            .build()
        val reply = withContext(Dispatchers.IO) {
            http.newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
        }
        if (reply.first == 401) onUnauthorized()
        return reply
    }
}
