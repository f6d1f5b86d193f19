package app.passkey2

/**
 * A passkey notice: [text] with whether it is an [error] and whether the user has to sign in again
 * ([reauth]) before retrying.
 */
data class PasskeyUiState(
    val error: Boolean,
    val text: String?,
    val reauth: Boolean,
)
