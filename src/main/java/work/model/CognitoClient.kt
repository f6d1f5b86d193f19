package work.model

import app.auth.ActionStore
import app.auth2.AuthResponses
import app.auth2.SessionTokens
import app.auth2.UserAttributesFetcher
import app.brand.CurrentBrand
import app.time.ServerTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Cognito user-pool calls (AWS JSON 1.1) to the current brand's Cognito endpoint
 * ([app.brand.Brand.cognitoEndpoint]).
 */
class CognitoClient(private val http: OkHttpClient = OkHttpClient()) {

    /** Posts one action; the caller reads and closes the response. */
    fun send(action: String, body: JsonObject): Response {
        val request = Request.Builder()
            .url(CurrentBrand.brand.cognitoEndpoint)
            .header("X-Amz-Target", "AWSCognitoIdentityProviderService.$action")
            .post(body.toString().toRequestBody(AuthResponses.jsonMediaType))
            .build()
        val response = http.newCall(request).execute()
        ServerTime.update(response.headers.getDate("Date"))
        return response
    }

    /** USER_PASSWORD_AUTH: tokens, or the challenge still to answer. */
    suspend fun initiateAuth(clientId: String, username: String, password: String): Any = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("AuthFlow", "USER_PASSWORD_AUTH")
            put("ClientId", clientId)
            putJsonObject("AuthParameters") {
                put("USERNAME", username)
                put("PASSWORD", password)
            }
        }
        handleResponse(send("InitiateAuth", body), clientId, null)
    }

    suspend fun refreshTokens(clientId: String, refreshToken: String): SessionTokens = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("AuthFlow", "REFRESH_TOKEN_AUTH")
            put("ClientId", clientId)
            putJsonObject("AuthParameters") { put("REFRESH_TOKEN", refreshToken) }
        }
        handleResponse(send("InitiateAuth", body), clientId, refreshToken) as? SessionTokens
            ?: throw app.auth2.ServiceErrorException("InvalidResponse", "Refresh answered with a challenge")
    }

    suspend fun getUserAttributes(accessToken: String): Map<String, String> =
        withContext(Dispatchers.IO) { UserAttributesFetcher(this@CognitoClient, accessToken).fetch() }

    companion object {
        const val CLIENT_ID = "YOUR_COGNITO_CLIENT_ID"

        @JvmStatic
        fun sendRequest(client: CognitoClient, action: String, body: JsonObject): Response = client.send(action, body)

        /**
         * Reads an auth answer: [SessionTokens] from AuthenticationResult (keeping [refreshToken]
         * when none is returned), else the [ActionStore] challenge. Errors throw
         * [app.auth2.ServiceErrorException].
         */
        @JvmStatic
        fun handleResponse(response: Response, clientId: String, refreshToken: String?): Any = response.use { r ->
            if (!r.isSuccessful) AuthResponses.throwServiceError(r)
            val obj = AuthResponses.parseResponse(r)
            val result = obj["AuthenticationResult"] as? JsonObject
            if (result == null) {
                val name = (obj["ChallengeName"] as? JsonPrimitive)?.content
                    ?: throw app.auth2.ServiceErrorException("InvalidResponse", "No AuthenticationResult")
                return@use ActionStore(name, (obj["Session"] as? JsonPrimitive)?.content.orEmpty(), "")
            }
            fun text(key: String) = (result[key] as? JsonPrimitive)?.content
            SessionTokens(
                idToken = text("IdToken") ?: throw app.auth2.ServiceErrorException("InvalidResponse", "No IdToken"),
                accessToken = text("AccessToken").orEmpty(),
                refreshToken = text("RefreshToken") ?: refreshToken,
                clientId = clientId,
                userPoolId = null,
                providerName = null,
                brandKey = null,
            )
        }
    }
}
