/*
 * Requests temporary credentials for an identity: it posts a GetCredentialsForIdentity call whose
 * Logins object maps loginName to loginToken, then turns the Credentials object of a successful
 * reply into an ActorRelation.
 */
package app.auth2

import app.camera.putObject
import app.camera.putString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class FetchCredentialsJob(
    private val client: IdentityClient,
    private val identityId: String,
    private val loginName: String,
    private val loginToken: String,
) {
    suspend fun fetchCredentials(): ActorRelation {
        val body = buildJsonObject {
            putString("IdentityId", identityId)
            putObject(this, "Logins") {
                putString(loginName, loginToken)
            }
        }
        return client.post("GetCredentialsForIdentity", body).use { response ->
            if (!response.isSuccessful) {
                AuthResponses.throwServiceError(response)
            }
            // If Credentials or any of its four fields is missing, !! throws NullPointerException
            // instead of returning partial credentials.
            val json = AuthResponses.parseResponse(response)["Credentials"]!!.jsonObject
            // Expiration is read as text and parsed as a Double before it is truncated to a Long,
            // so a value such as 12.7 becomes 12.
            ActorRelation(
                actorSymbol = json["AccessKeyId"]!!.jsonPrimitive.content,
                groupIdentifier = json["SecretKey"]!!.jsonPrimitive.content,
                certificationToken = json["SessionToken"]!!.jsonPrimitive.content,
                expiration = json["Expiration"]!!.jsonPrimitive.content.toDouble().toLong(),
            )
        }
    }
}
