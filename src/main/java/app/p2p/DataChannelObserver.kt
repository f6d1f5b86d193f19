/*
 * Relays a WebRTC data channel's callbacks to its peer. State changes run onChannelState on the
 * peer's scope, and each incoming buffer reaches the peer as UTF-8 text.
 */
package app.p2p

import kotlinx.coroutines.launch
import org.webrtc.DataChannel

internal class DataChannelObserver(
    val peer: RtcPeer,
    val channel: DataChannel,
) : DataChannel.Observer {
    override fun onStateChange() {
        peer.scope.launch { onChannelState(channel, peer) }
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        // remaining() sizes the copy to the unread bytes from the buffer's position.
        val bytes = ByteArray(buffer.data.remaining())
        buffer.data.get(bytes)
        val text = String(bytes, Charsets.UTF_8)
        peer.onMessage(text)
    }

    override fun onBufferedAmountChange(l: Long) {}
}
