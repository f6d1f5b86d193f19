package app.auth2

/** The storage credentials [S3Client] signs one request with. */
data class CredentialSession(val credentials: ActorRelation)
