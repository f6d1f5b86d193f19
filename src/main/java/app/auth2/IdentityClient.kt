package app.auth2

import app.auth.AuthRepository

/** Cognito identity-pool credentials of the signed-in user; the cache is shared by all instances. */
class IdentityClient(val sessions: AuthRepository) {
    companion object {
        @Volatile
        var cachedCredentials: ActorRelation? = null

        @Volatile
        var expiresAt: Long = 0L

        @Volatile
        var isRefreshing: Boolean = false
    }
}
