/*
 * Turns WebRTC connection callbacks into actions on an RtcPeer session: gathered ICE candidates go
 * out as signals, failed or closed connections emit ChannelClosed, and the first remote data
 * channel is adopted when none is set. Only a peer that is not polite starts an offer on
 * renegotiation.
 */
package app.p2p

import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection

internal class PeerObserver(val session: RtcPeer) : PeerConnection.Observer {

    override fun onIceCandidate(candidate: IceCandidate) {
        // Each candidate is sent as soon as it is gathered, addressed from the local to the remote
        // peer id.
        session.sendSignal(
            P2PSignal(
                from = session.localPeerId,
                to = session.remotePeerId,
                type = "ice",
                candidate = IceCandidate2(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex),
            ),
        )
    }

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
        when (newState) {
            // FAILED and CLOSED emit the same event, so listeners cannot tell them apart; other
            // states are ignored.
            PeerConnection.PeerConnectionState.FAILED -> session.emit(PeerEvent.ChannelClosed)
            PeerConnection.PeerConnectionState.CLOSED -> session.emit(PeerEvent.ChannelClosed)
            else -> Unit
        }
    }

    override fun onDataChannel(channel: DataChannel) {
        // Adopt the remotely-created channel if none is set yet.
        if (session.dataChannel == null) {
            session.dataChannel = channel
            // A later remote channel is neither stored nor observed.
            channel.registerObserver(DataChannelObserver(session, channel))
        }
    }

    override fun onRenegotiationNeeded() {
        if (!session.polite) {
            // The callback returns at once; makeOffer runs later in the session's scope.
            session.scope.launch { session.makeOffer() }
        }
    }

    /**
     * The remaining callbacks do nothing here.
     */
    override fun onSignalingChange(newState: PeerConnection.SignalingState) {}
    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {}
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
    override fun onAddStream(stream: MediaStream) {}
    override fun onRemoveStream(stream: MediaStream) {}
}
