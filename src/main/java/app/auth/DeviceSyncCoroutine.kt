/*
 * Wraps Cognito token calls as a suspend function of two strings: id 0 revokes and returns Unit,
 * and any other id returns the session sync result.
 */
package app.auth

import app.auth2.RevokeToken
import app.auth2.SyncSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import work.model.CognitoClient

/** Runs a two-argument request on the IO dispatcher, selected by [bohrId]. */
class DeviceSyncCoroutine @JvmOverloads constructor(private val bohrId: Int) : suspend (String, String) -> Any? {
    override suspend fun invoke(p1: String, p2: String): Any? {
        return when (bohrId) {
            0 -> {
                // The revoke result is discarded, and callers receive Unit.
                withContext(Dispatchers.IO) { RevokeToken(CognitoClient(), p1, p2, null).invokeSuspend(Unit) }
                Unit
            }
            else -> withContext(Dispatchers.IO, SyncSession(CognitoClient(), p1, p2))
        }
    }
}
