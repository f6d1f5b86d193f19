package app.auth

/** Result of one sign-in attempt: [Success], [MfaRequired] or [Failure]. */
sealed interface AuthError : AuthResult {
    /** The text shown for this result: a failure's message; the others have none. */
    val text: String? get() = (this as? Failure)?.error?.message
}
