/*
 * Exposes the session refresh as a suspend function of one flag and returns its outcome.
 */
package app.auth

internal class SessionCheckCoroutine @JvmOverloads constructor(private val sessionFlow: StartContinuation) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(defaultBroker: Boolean): Boolean {
        return sessionFlow.refreshSession(defaultBroker)
    }
}
