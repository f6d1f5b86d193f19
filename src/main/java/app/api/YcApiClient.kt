package app.api

import app.brand.Brand

/**
 * The API of a YC brand. [idToken] refreshes the session; [onUnauthorized] drops a session the
 * contour no longer accepts.
 */
class YcApiClient(
    private val brand: Brand,
    private val accessToken: suspend () -> String?,
    val idToken: suspend () -> String?,
    val onUnauthorized: suspend () -> Unit,
) : ApiClient() {
    override val baseUrl: String get() = brand.apiBaseUrl

    override suspend fun bearerToken(): String? = accessToken()
}
