/*
 * Resolves the identity ID for a login: it posts a GetId call carrying the pool ID and a Logins
 * object that maps loginName to loginToken, then returns the IdentityId string from a successful
 * reply.
 */
package app.auth2

import app.camera.putObject
import app.camera.putString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive

class FetchIdentityIdJob(
    private val client: IdentityClient,
    private val identityPoolId: String,
    private val loginName: String,
    private val loginToken: String,
) {
    suspend fun fetchIdentityId(): String {
        val body = buildJsonObject {
            putString("IdentityPoolId", identityPoolId)
            putObject(this, "Logins") {
                putString(loginName, loginToken)
            }
        }
        return client.post("GetId", body).use { response ->
            if (!response.isSuccessful) {
                AuthResponses.throwServiceError(response)
            }
            // A reply without IdentityId throws NullPointerException through !!.
            AuthResponses.parseResponse(response)["IdentityId"]!!.jsonPrimitive.content
        }
    }
}
