package app.lan

import crypto.GcmSession

/**
 * An established LAN feed: the socket, the key id both sides agreed on and one AES-GCM session per
 * direction. [recvSeq] is the number of the next frame expected from the peer.
 */
class LanFeedStore(
    val socket: LanSocket,
    val kid: String,
    val sendSession: GcmSession,
    val recvSession: GcmSession,
    var recvSeq: Long,
)
