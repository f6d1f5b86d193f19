package app.passkey

/** The account's passkeys; [passkeyRequired] when the account signs in by passkey only. */
data class PasskeyList(val items: List<PasskeyItem>, val passkeyRequired: Boolean)
