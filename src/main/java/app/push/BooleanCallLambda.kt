package app.push

import app.auth.AuthRepository

/** Suspend call that reports the repository's check, or false when the check fails. */
internal class BooleanCallLambda(
    private val client: AuthRepository,
) : suspend () -> Boolean {

    /**
     * Any throwable from the check yields false instead of propagating to the caller.
     */
    override suspend fun invoke(): Boolean =
        try {
            client.isLoggedIn()
        } catch (t: Throwable) {
            false
        }
}
