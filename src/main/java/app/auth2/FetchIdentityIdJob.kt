package app.auth2

import app.camera.TransformJsonUtils
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import work.model.ImageProxyImpl

class FetchIdentityIdJob(
    private val client: ImageProxyImpl,
    private val identityPoolId: String,
    private val loginName: String,
    private val loginToken: String,
) {
    suspend fun fetchIdentityId(): String {
        // Logins maps loginName to loginToken.
        val body = buildJsonObject {
            TransformJsonUtils.putString(this, "IdentityPoolId", identityPoolId)
            TransformJsonUtils.putObject(this, "Logins") {
                TransformJsonUtils.putString(this, loginName, loginToken)
            }
        }
        return client.post("GetId", body).use { response ->
            if (!response.isSuccessful) {
                throwServiceError(response)
            }
            // A missing IdentityId throws NullPointerException. The response is closed by use
            // either way.
            readJsonObject(response)["IdentityId"]!!.jsonPrimitive.content
        }
    }
}
