package app.p2p

import kotlinx.coroutines.delay
import logging.Logger2

internal suspend fun ConnectionTimeoutCoroutine(peer: RtcPeer) {
    delay(peer.createdAt)
    // Any state other than Connected counts as failure; the remote side is not notified.
    if (peer.state.value != ActionStore.Connected) {
        Logger2.w(peer.remotePeerId)
        peer.terminate(notify = false, state = ActionStore.Failed)
    }
}
