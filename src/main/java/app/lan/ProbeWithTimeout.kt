package app.lan

/** Queries a peer at host:port, capped at 2 s. */
internal class ProbeWithTimeout(
    private val relay: SyncSession,
    private val store: LanSessionStore,
) : suspend (String, Int) -> SessionHello? {
    /**
     * Each probe gets a fresh SubscriptionRoutine over the shared store, with the wait capped at
     * 2000 ms.
     */
    override suspend fun invoke(host: String, port: Int): SessionHello? =
        relay.queryPeers(host, port, SubscriptionRoutine(store), 2000)
}
