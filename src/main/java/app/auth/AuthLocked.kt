package app.auth

/** Too many attempts: code entry is locked for [remaining] more minutes. */
data class AuthLocked(val remaining: Int) : AuthResult
