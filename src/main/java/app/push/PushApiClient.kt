package app.push

import app.camera.JsonConfigBuilders
import app.common.RemovalLambda
import app.coroutine.scope.Dispatchers
import app.coroutine.scope.withContext
import app.http.MediaType
import app.http.OkHttpClient
import app.http.UrlBuilder
import app.http.media.toMediaType
import app.json.Json
import app.serialization.SerializationException
import app.shared.RegistrationLambda
import app.support.BodyLambda
import app.util.TokenInfoLambda
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Client for the push endpoints of the API. Every request needs a signed-in user and an API base URL.
 */
class PushApiClient(
    private val apiBase: suspend () -> String,
    private val tokenProvider: suspend () -> String?,
    val http: OkHttpClient = httpClientLazy.value,
) {
    suspend fun sendRegistration(
        platform: String,
        installationId: String,
        fcmToken: String,
    ): Result {
        val result =
            requestWithToken(
                RegistrationLambda(this, platform, installationId, fcmToken, 1),
                PushLambdas.REGISTRATION_REQUEST,
            )
        return mapValue(result, PushLambdas.REGISTRATION_RESPONSE)
    }

    suspend fun updateSubscription(limit: Int, cursor: String?, mode: String): Result {
        val result =
            requestWithToken(
                SubscriptionLambda(cursor, limit, mode, 0),
                PushLambdas.SUBSCRIPTION_REQUEST,
            )
        return mapValue(result, PushLambdas.SUBSCRIPTION_RESPONSE)
    }

    suspend fun removeInstallation(platform: String, installationId: String): Result {
        val result =
            requestWithToken(
                PushLambdas.REMOVAL_URL,
                RemovalLambda(4, platform, installationId),
            )
        return mapValue(result, PushLambdas.REMOVAL_RESPONSE)
    }

    suspend fun requestTokenInfo(state: String, body: InstallationBody): Result {
        val result =
            requestWithToken(
                TokenInfoLambda(this, 7, state),
                BodyLambda(12, body),
            )
        return mapValue(result, PushLambdas.TOKEN_INFO_RESPONSE)
    }

    /**
     * Steps run in order: token, then base URL, then the request. The first one that fails returns
     * its Failed without trying the rest.
     */
    private suspend fun requestWithToken(
        buildUrl: (Any?) -> Any?,
        buildRequest: (Any?) -> Any?,
    ): Result {
        // A null token or any error from the provider ends with 401 before any request is made.
        val token =
            runCatching { tokenProvider() }.getOrNull()
                ?: return Failed(401, "not_signed_in")

        val base =
            try {
                // Trailing slashes are trimmed so that appending "/push/installations" gives one
                // slash, not "//push".
                apiBase().trim().trimEnd('/')
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return Failed(0, "no_api_base")
            }

        return try {
            // The request runs on the IO dispatcher. Its result is cast, so the job must produce a
            // Result.
            withContext(
                Dispatchers.IO,
                ExecuteRequestJob(buildRequest, buildUrl, base, token, this, null),
            ) as Result
        } catch (e: IOException) {
            // IOException means the network call failed, while IllegalArgumentException means the
            // URL built from the base could not be parsed.
            Failed(0, "offline")
        } catch (e: IllegalArgumentException) {
            Failed(0, "bad_url")
        }
    }

    /** Builds `<apiUrl>/push/installations/<pathSegment>`. */
    fun buildInstallationsUrl(apiUrl: String, pathSegment: String): UrlBuilder {
        // apiUrl should carry no trailing slash; requestWithToken trims it before use.
        val url = "$apiUrl/push/installations"
        val builder = UrlBuilder()
        builder.parse(null, url)
        return builder.build().newBuilder().addPathSegment(pathSegment)
    }

    /** Parses the value of a successful call; a value that cannot be parsed becomes a failure. */
    private fun mapValue(result: Result, parse: (Any?) -> Any?): Result =
        when (result) {
            is Ok ->
                try {
                    // Parse errors give code -1, kept apart from 0 (no request made) and real
                    // status codes.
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

        val DEFAULT_JSON: Json = JsonConfigBuilders.build(PushLambdas.JSON_CONFIG)

        val httpClientLazy: Lazy<OkHttpClient> = lazy(HttpClientFactory.client)
    }
}
