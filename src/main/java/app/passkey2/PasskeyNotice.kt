package app.passkey2

/**
 * reauth defaults to false, so plain notices need only text and error.
 */
data class PasskeyNotice(
    val text: String,
    val error: Boolean,
    val reauth: Boolean = false,
)
