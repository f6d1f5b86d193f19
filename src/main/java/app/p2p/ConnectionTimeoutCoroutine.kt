/*
 * After the peer's timeout, a peer that is not yet Connected is logged and terminated as Failed
 * without notifying the remote side.
 */
package app.p2p

import kotlinx.coroutines.delay
import logging.Logger2

internal suspend fun ConnectionTimeoutCoroutine(peer: RtcPeer) {
    delay(peer.timeoutMs)
    if (peer.stateView.value != RtcPeerState.Connected) {
        Logger2.w(peer.remotePeerId)
        peer.terminate(notifyRemote = false, terminal = RtcPeerState.Failed)
    }
}
