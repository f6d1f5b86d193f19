package app.auth2

/** Storage credentials cached for one (identity, login token) pair until [effectiveExpiryEpochMillis]. */
data class CachedCredentials(
    val identityId: String,
    val loginToken: String,
    val credentials: ActorRelation,
    val effectiveExpiryEpochMillis: Long,
)
