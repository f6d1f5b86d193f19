package app.orders2

/**
 * Kind 0 routes every outgoing signal to its peer's order through signalSender.
 */
internal suspend fun ReadFrameState.collectMessages(connection: P2PConnection) {
    (connection.manager as P2PConnectionManager).outgoingSignals.collect(SessionEventCollector(this, 0))
}
