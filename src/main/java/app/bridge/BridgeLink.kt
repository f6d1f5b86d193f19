package app.bridge

/**
 * fingerprint holds the uppercased pin used in pairing, though the type permits null.
 */
data class BridgeLink(
    val host: String,
    val port: Int,
    val token: String,
    val fingerprint: String?
)
