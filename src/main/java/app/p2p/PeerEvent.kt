package app.p2p

/** What the peer connection reports to its [RtcPeer]. */
sealed interface PeerEvent {
    /** The connection failed or was closed by the other side. */
    data object ChannelClosed : PeerEvent
}
