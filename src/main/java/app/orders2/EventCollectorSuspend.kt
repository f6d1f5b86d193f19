/*
 * Suspends while collecting the manager's outgoing signals into a kind-0 SessionEventCollector.
 */
package app.orders2

import app.p2p.P2PConnectionManager

internal suspend fun GuestCallRegistry.collectMessages(connection: P2PConnection) {
    (connection.manager as P2PConnectionManager).outgoingSignals.collect(SessionEventCollector(this, 0))
}
