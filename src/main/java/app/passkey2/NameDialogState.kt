package app.passkey2

/** The passkey name dialog's state: the [error] it shows (null when none). */
class NameDialogState(val error: String? = null)
