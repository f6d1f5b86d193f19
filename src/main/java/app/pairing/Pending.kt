package app.pairing

/**
 * pairingAttempt upper-cases fingerprint, which matches the hex form PinningTrustManager computes.
 */
data class Pending(val host: String, val port: Int, val pin: String, val fingerprint: String)
