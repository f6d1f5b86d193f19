package app.quavilio

/** The result of pairing with the bridge: [Success] or [FingerprintChanged]. */
sealed interface PairingResult
