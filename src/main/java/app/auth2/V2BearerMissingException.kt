package app.auth2

/** No V2 bearer token is held, so a V2 call cannot be signed. */
class V2BearerMissingException(message: String? = null) : IllegalStateException(message)
