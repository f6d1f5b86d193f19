package app.auth2

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import work.model.CognitoClient

/**
 * Finishes setting up the authenticator app: verifies the user's first [userCode] for the software
 * token of [accessToken] under [deviceName] (Cognito VerifySoftwareToken). A refused call throws.
 */
class SoftwareTokenSetup(
    private val client: CognitoClient,
    private val accessToken: String,
    private val userCode: String,
    private val deviceName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val body = buildJsonObject {
            put("AccessToken", accessToken)
            put("UserCode", userCode)
            put("FriendlyDeviceName", deviceName)
        }
        client.send("VerifySoftwareToken", body).use { r ->
            if (!r.isSuccessful) AuthResponses.throwServiceError(r)
        }
    }
}
