package app.lan

/** Fetches an ID token without forcing a refresh. */
internal class ReconnectLambda(
    private val provider: BridgeManager,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        provider.authRepoFactory().getIdToken(forceRefresh = false)
}
