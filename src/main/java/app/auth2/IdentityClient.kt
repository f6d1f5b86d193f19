package app.auth2

import app.auth.AuthRepository
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Cognito identity-pool credentials of the signed-in user; the cache is shared by all instances. */
class IdentityClient(val sessions: AuthRepository) {
    private val http by lazy { OkHttpClient() }

    /** Posts one Cognito identity action (AWS JSON 1.1); the caller reads and closes the response. */
    fun post(action: String, body: JsonObject): Response {
        val request = Request.Builder()
            .url(ENDPOINT)
            .header("X-Amz-Target", "AWSCognitoIdentityService.$action")
            .post(body.toString().toRequestBody(AuthResponses.jsonMediaType))
            .build()
        return http.newCall(request).execute()
    }

    companion object {
        /** The identity pool's endpoint, in the region [S3Client] signs for. */
        const val ENDPOINT = "https://cognito-identity.us-east-1.amazonaws.com/"

        @Volatile
        var cachedCredentials: ActorRelation? = null

        @Volatile
        var expiresAt: Long = 0L

        @Volatile
        var isRefreshing: Boolean = false
    }
}
