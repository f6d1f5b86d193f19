package app.auth

/**
 * Signs in again with the stored credential pair; true when the credential provider returned a result.
 * Without stored credentials it is false.
 */
internal class TokenRefreshCheck(
    private val supportSignature: Pair<String, String>?,
    private val uploadSettings: StartContinuation,
) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(refresh: Boolean): Boolean {
        val credentials = supportSignature ?: return false
        // The refresh flag goes straight to signIn; a null result from signIn counts as failure.
        return uploadSettings.cacheManager.signIn(credentials.first, credentials.second, refresh) != null
    }
}
