package app.api

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** Calls to a brand's API at [baseUrl], authorized with the session's bearer token. */
abstract class ApiClient {
    abstract val baseUrl: String

    /** The bearer token for the next call, or null when signed out. */
    abstract suspend fun bearerToken(): String?

    companion object {
        @JvmField
        val JSON: MediaType = "application/json".toMediaType()
    }
}
