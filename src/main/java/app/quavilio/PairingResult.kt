package app.quavilio

/** The result of pairing with the bridge: [Success], [FingerprintChanged], [EchoMismatch] or a failure below. */
interface PairingResult

/** The bridge refused the PIN. */
data object PairingBadPin : PairingResult

/** Too many PIN attempts; the bridge asks to wait. */
data object PairingRateLimited : PairingResult

/** The bridge paired without confirming TLS. */
data object PairingNoTls : PairingResult

/** Pairing failed for another reason, told in [detail]. */
data class PairingFailed(val detail: String) : PairingResult
