/*
 * Sends a GetUser call carrying the access token through the client and turns the returned
 * UserAttributes array into a map from name to value.
 */
package app.auth2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import work.model.CognitoClient

class UserAttributesFetcher(
    private val client: CognitoClient,
    private val accessToken: String
) {
    /** Returns user attributes keyed by attribute Name. */
    suspend fun fetch(): Map<String, String> {
        val body = buildJsonObject {
            put("AccessToken", accessToken)
        }
        val resp = client.send("GetUser", body)
        // use closes the response on every path, including when throwServiceError throws.
        resp.use { r ->
            if (!r.isSuccessful) AuthResponses.throwServiceError(r)
            val parsed = AuthResponses.parseResponse(r)
            // An absent or non-array UserAttributes gives an empty map.
            val attrs = parsed["UserAttributes"] as? JsonArray ?: JsonArray(emptyList())
            // Each entry must have Name and Value, or !! throws, and a repeated Name keeps its
            // last value.
            return attrs.associate { attr ->
                val obj = attr.jsonObject
                val name = obj["Name"]!!.jsonPrimitive.content
                val value = obj["Value"]!!.jsonPrimitive.content
                name to value
            }
        }
    }
}
