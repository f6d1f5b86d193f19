package app.auth2

import kotlinx.coroutines.CoroutineScope
import work.model.CognitoClient

/**
 * The two-string Cognito request beside the revoke: the session is renewed with [refreshToken]
 * for [clientId] (the client's REFRESH_TOKEN_AUTH, the pair RevokeToken takes), giving the new tokens.
 */
class SyncSession(private val client: CognitoClient, private val clientId: String, private val refreshToken: String) :
    suspend (CoroutineScope) -> SessionTokens {
    override suspend fun invoke(scope: CoroutineScope): SessionTokens = client.refreshTokens(clientId, refreshToken)
}
