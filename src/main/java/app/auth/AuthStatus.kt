package app.auth

/** A sign-in code's status: sent, sent again, not valid, or expired. */
enum class AuthStatus : AuthResult {
    SENT,
    RESENT,
    INVALID,
    EXPIRED,
}
