package app.passkey

/** A WebAuthn challenge from the server: [publicKeyJson] goes to the authenticator as it is. */
data class PasskeyOptions(val expiresAt: Long?, val challengeId: String, val publicKeyJson: String)
