package app.auth

/**
 * Outcome of a sign-in code step, as the code-entry screen maps it: signed in ([AuthSuccess]), a code
 * status ([AuthStatus]), locked out for a while ([AuthLocked]), or an error with its text ([AuthError]).
 */
sealed interface AuthResult
