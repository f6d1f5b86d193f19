package app.lan

/** The outcome of a LAN feed handshake (HandshakeProtocol). */
sealed interface LanFeedResult

/** The handshake passed; [feed] carries the socket and the two session ciphers. */
data class LanFeedOk(val feed: LanFeedStore) : LanFeedResult

/** The handshake failed with [code] (closed, protocol, unknown_key, bad_proof, or the peer's deny code). */
data class LanFeedFailed(val code: String) : LanFeedResult
