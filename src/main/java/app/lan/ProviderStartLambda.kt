package app.lan

import app.auth.AuthRepository

/**
 * Reads the brand. bridgeSource() must return an AuthRepository, or the cast throws
 * ClassCastException.
 */
internal class ProviderStartLambda(
    private val provider: BridgeManager,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        (provider.bridgeSource() as AuthRepository).getBrand()
}
