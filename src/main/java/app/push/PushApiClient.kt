/*
 * Calls the push endpoints over OkHttp and reports each outcome as an Ok or Failed value instead
 * of throwing for common errors. Each public call supplies only a URL builder and a request
 * builder. requestWithToken fetches the bearer token, then the API base, then runs the request on
 * the IO dispatcher and wraps the body text. fetchInboxPage also passes that text through
 * mapValue. Unless another client is passed in, instances share one lazily built OkHttpClient.
 */
package app.push

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.serialization.json.JsonPrimitive

/**
 * Client for the push endpoints of the API. Every request needs a signed-in user and an API base URL.
 */
internal class PushApiClient(
    private val apiBase: suspend () -> String,
    private val tokenProvider: suspend () -> String?,
    val http: OkHttpClient = httpClientLazy.value,
) {
    /** `PUT <api>/push/installations/<installationId>` with the provider token and owner. */
    suspend fun register(installationId: String, body: InstallationBody): Result =
        requestWithToken({ base -> buildInstallationsUrl(base, installationId).build() }) { url ->
            val json = buildJsonObject {
                put("surface", body.surface)
                put("provider", body.provider)
                put("token", body.token)
                put("ownerId", body.ownerId)
                put("platform", body.platform)
                // Optional fields are left out of the JSON when null rather than sent as null;
                // locationIds is always written, as an empty array when there are none.
                body.appId?.let { put("appId", it) }
                body.appVersion?.let { put("appVersion", it) }
                body.locale?.let { put("locale", it) }
                put("locationIds", buildJsonArray { body.locationIds.forEach { add(JsonPrimitive(it)) } })
            }
            Request.Builder().url(url).put(json.toString().toRequestBody(JSON_MEDIA_TYPE))
        }

    /** `DELETE <api>/push/installations/<installationId>` for one surface and owner. */
    suspend fun unregister(installationId: String, surface: String, ownerId: String): Result =
        requestWithToken({ base ->
            buildInstallationsUrl(base, installationId)
                .addQueryParameter("surface", surface).addQueryParameter("ownerId", ownerId).build()
        }) { url -> deleteRequest(url.toString()) }

    /** One inbox page after [after] (a cursor or page token), parsed into an [InboxPage]. */
    suspend fun fetchInboxPage(limit: Int, after: String?, ownerId: String?): Result =
        mapValue(
            requestWithToken({ base -> cursorUrl(base, after, limit, ownerId).toHttpUrl() }) { url -> getRequest(url.toString()) },
        ) { body -> decodeInboxPage(body as String) }

    /** Marks the inbox read up to [cursor]. */
    suspend fun acknowledge(cursor: String, ownerId: String?): Result =
        requestWithToken({ base -> readCursorUrl(base).toHttpUrl() }) { url ->
            val json = buildJsonObject {
                put("readUpTo", cursor)
                // A null owner is omitted, so the body then carries only readUpTo.
                ownerId?.let { put("ownerId", it) }
            }
            Request.Builder().url(url).put(json.toString().toRequestBody(JSON_MEDIA_TYPE))
        }

    suspend fun requestWithToken(
        buildUrl: (String) -> HttpUrl,
        buildRequest: (HttpUrl) -> Request.Builder,
    ): Result {
        // Any failure of the token lookup counts as signed out, the same as a null token, and
        // gives Failed(401, "not_signed_in"); cancellation is rethrown so the coroutine still
        // stops.
        val token =
            try {
                tokenProvider()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            } ?: return Failed(401, "not_signed_in")

        // The token is checked first, so a missing sign-in is reported even when the base is also
        // unavailable.
        val base =
            try {
                // Trimming spaces and trailing slashes avoids a doubled slash when paths are
                // appended: a base of "x//" becomes "x".
                apiBase().trim().trimEnd('/')
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return Failed(0, "no_api_base")
            }

        return try {
            // Both builders run inside this block, so an invalid base that makes toHttpUrl throw
            // IllegalArgumentException ends as Failed(0, "bad_url").
            withContext(Dispatchers.IO) {
                // header replaces any Authorization set by the caller's builder, so the bearer
                // token always wins.
                val request = buildRequest(buildUrl(base)).header("Authorization", "Bearer $token").build()
                // A missing body is read as empty text; use closes the response either way.
                http.newCall(request).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    // Error bodies are cut to 200 characters: a 500 status with a 1,000-character
                    // body gives Failed(500, its first 200 characters).
                    if (response.isSuccessful) Ok(text) else Failed(response.code, text.take(200))
                }
            }
        } catch (e: IOException) {
            // Network failures get code 0, which keeps them apart from real HTTP statuses.
            Failed(0, "offline")
        } catch (e: IllegalArgumentException) {
            Failed(0, "bad_url")
        }
    }

    /** Builds `<apiUrl>/push/installations/<pathSegment>`. */
    fun buildInstallationsUrl(apiUrl: String, pathSegment: String): HttpUrl.Builder {
        val url = "$apiUrl/push/installations"
        // addPathSegment percent-encodes the segment, so a "/" in pathSegment stays inside one
        // segment instead of adding path levels.
        return url.toHttpUrl().newBuilder().addPathSegment(pathSegment)
    }

    /** Parses the value of a successful call; a value that cannot be parsed becomes a failure. */
    private fun mapValue(result: Result, parse: (Any?) -> Any?): Result =
        when (result) {
            is Ok ->
                try {
                    // Only parse failures are mapped, to code -1; a Failed input passes through
                    // unchanged.
                    Ok(parse(result.value))
                } catch (e: SerializationException) {
                    Failed(-1, "bad_response")
                } catch (e: IllegalArgumentException) {
                    Failed(-1, "bad_response")
                }
            is Failed -> result
        }

    companion object {
        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

        val DEFAULT_JSON: Json = Json(builderAction = jsonConfig)

        /**
         * Built on first access and shared by every instance that uses the default http parameter.
         */
        val httpClientLazy: Lazy<OkHttpClient> = lazy { httpClient() }
    }
}
