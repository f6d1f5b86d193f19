package app.auth2

import kotlinx.coroutines.CoroutineScope
import work.model.CognitoClient

/**
 * The one-token Cognito request: [token] is revoked for the app's client id, as the sign-out's
 * [RevokeToken] does (the nearest request the app already sends). A refused call throws.
 */
class TokenUpload(private val client: CognitoClient, private val token: String) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RevokeToken(client, CognitoClient.CLIENT_ID, token, null).invokeSuspend(Unit)
}
