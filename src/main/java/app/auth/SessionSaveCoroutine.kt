/*
 * Wraps Cognito software-token calls as a suspend function of three strings. Id 0 answers the
 * challenge and returns its result, and any other id runs the setup and returns Unit.
 */
package app.auth

import app.auth2.RespondSoftwareTokenChallenge
import app.auth2.SoftwareTokenSetup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import work.model.CognitoClient

/** Runs a three-argument software-token request on the IO dispatcher, selected by [bohrId]. */
class SessionSaveCoroutine(private val bohrId: Int) : suspend (String, String, String) -> Any? {
    override suspend fun invoke(p1: String, p2: String, p3: String): Any? {
        return when (bohrId) {
            // The second and first arguments are passed to the challenge response in swapped
            // order.
            0 -> withContext(Dispatchers.IO) { RespondSoftwareTokenChallenge(CognitoClient(), p2, p1, p3, null).invokeSuspend(Unit) }
            else -> {
                withContext(Dispatchers.IO, SoftwareTokenSetup(CognitoClient(), p1, p2, p3))
                // The setup result is dropped, so callers only learn of completion or an
                // exception.
                Unit
            }
        }
    }
}
