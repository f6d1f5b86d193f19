/*
 * Starts a connection by suspending until the peer's makeOffer call finishes.
 */
package app.p2p

internal suspend fun ConnectCoroutine(peer: RtcPeer) {
    peer.makeOffer()
}
