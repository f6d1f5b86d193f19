package app.quavilio

/** The certificate fingerprint changed; [presented] is the one now presented. */
data class FingerprintChanged(val presented: String?) : PairingResult
