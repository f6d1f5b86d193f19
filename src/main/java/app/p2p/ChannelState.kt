package app.p2p

import org.webrtc.DataChannel

/** The data channel opened or closed: the peer is connected, or done. */
internal suspend fun onChannelState(channel: DataChannel, peer: RtcPeer) {
    when (channel.state()) {
        DataChannel.State.OPEN -> peer.markConnected()
        DataChannel.State.CLOSED -> peer.emit(PeerEvent.ChannelClosed)
        else -> Unit
    }
}
