/*
 * Sends a bearer-token GET through the shared relay HTTP client and parses the JSON object body
 * with JournalRelay.parse into notification snapshots.
 */
package app.lan

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Request

/** Token-authed GET of [url]; yields null on any failure. */
internal class TokenAuthFetch(
    private val url: HttpUrl,
    private val token: String,
) : suspend (CoroutineScope) -> List<NotificationSnapshot>? {
    override suspend fun invoke(scope: CoroutineScope): List<NotificationSnapshot>? {
        val client = RelayHttp.client.value
        val req = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .get()
            .build()

        // Yields null for a non-2xx response, a body that does not parse as a JSON object, or an
        // IOException; use closes the response on every path.
        return try {
            // execute() is synchronous, so it blocks the coroutine's thread until the response
            // arrives.
            client.newCall(req).execute().use { r ->
                if (!r.isSuccessful) return@use null
                val json =
                    runCatching { Json.parseToJsonElement(r.body?.string() ?: "") as JsonObject }
                        .getOrNull()
                json?.let { JournalRelay.parse(it) }
            }
        } catch (e: IOException) {
            null
        }
    }
}
