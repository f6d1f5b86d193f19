package app.p2p

import org.webrtc.PeerConnection

/** Builds the ICE server list from the manager's STUN URLs. */
internal class IceServersProvider(private val owner: P2PConnectionManager) : Function0<List<PeerConnection.IceServer>> {

    /**
     * Each STUN URL becomes one ICE server without credentials; an empty list yields no servers.
     */
    override fun invoke(): List<PeerConnection.IceServer> {
        return owner.stunServers.map { PeerConnection.IceServer.builder(it).createIceServer() }
    }
}
