/*
 * Supplies auth tokens for one owner and subject. The stored token is reused unless it is missing
 * or expired, or a refresh is forced; otherwise claims are fetched and the token is read again.
 */
package app.quavilio

import app.auth3.AuthApi
import app.auth3.fetchClaims
import app.auth3.getToken
import app.auth3.isExpired

class TokenProvider(
    private val api: AuthApi,
    private val ownerId: String,
    private val sub: String,
    private val clientId: String,
    private val tokenSupplier: () -> String?,
) : AuthSource {
    override suspend fun requestToken(forceRefresh: Boolean): String? {
        if (!forceRefresh) {
            val token = runCatching { api.getToken(ownerId, sub) }.getOrNull()
            // An unreadable expiry state counts as expired
            if (token != null && !runCatching { api.isExpired() }.getOrDefault(true)) return token
        }
        // A failing claim fetch is ignored, so the result is whatever getToken returns afterwards,
        // or null if it throws.
        runCatching { api.fetchClaims(clientId, tokenSupplier()) }
        return runCatching { api.getToken(ownerId, sub) }.getOrNull()
    }
}
