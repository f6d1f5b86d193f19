package app.auth

/** Result of one sign-in attempt: [Success], [MfaRequired] or [Failure]. */
sealed interface AuthError
