package auth

/** Result of a QR sign-in exchange. */
sealed interface SignInResult

/** The QR code's session is saved: the user is signed in. */
data object SignedInResult : SignInResult

/** The exchange failed; [message] is the server's error code or a text to show. */
data class SignInError(val message: String) : SignInResult
