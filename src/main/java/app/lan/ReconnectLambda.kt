package app.lan

import app.auth.AuthRepository

/** Fetches an ID token without forcing a refresh. */
internal class ReconnectLambda(
    private val provider: BridgeManager,
) : suspend () -> Any? {
    /**
     * The cast throws ClassCastException if bridgeSource() returns anything other than an
     * AuthRepository.
     */
    override suspend fun invoke(): Any? =
        (provider.bridgeSource() as AuthRepository).getIdToken(forceRefresh = false)
}
