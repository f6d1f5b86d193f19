package passkey

/** A passkey assertion made by the platform authenticator for the server challenge [challengeId]. */
data class PasskeyCredential(val challengeId: String, val responseJson: String)
