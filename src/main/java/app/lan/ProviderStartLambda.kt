/*
 * Suspend function object that returns the current brand from the provider's auth repository.
 */
package app.lan

/** Reads the brand. */
internal class ProviderStartLambda(
    private val provider: BridgeManager,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        provider.authRepoFactory().currentBrand()
}
