package app.push

import app.auth.AuthRepository
import kotlin.coroutines.cancellation.CancellationException

/** Suspend call that reports the repository's check, or false when the check fails. */
internal class BooleanCallLambda(
    private val client: AuthRepository,
) : suspend () -> Boolean {

    /**
     * Any throwable from the check other than cancellation yields false instead of propagating to the caller.
     */
    override suspend fun invoke(): Boolean =
        try {
            client.isLoggedIn()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            false
        }
}
