package app.passkey

/** One passkey registered to the account, as the server lists it. */
data class PasskeyItem(
    val id: String,
    val name: String,
    val rpId: String,
    val authenticator: String?,
    val createdAt: Long,
    val lastUsedAt: Long?,
    val createdFrom: String?,
    val backupEligible: Boolean,
    val backupState: Boolean,
    val revoked: Boolean,
)
