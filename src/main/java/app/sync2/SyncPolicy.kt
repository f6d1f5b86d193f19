package app.sync2

/** Sync configuration. */
data class SyncPolicy(
    val backoff: Backoff = Backoff(),
    /** Whether transport is delegated. */
    val delegatedTransport: Boolean = false,
    /** Route prefixes delegated to the transport layer. */
    val delegatedRoutes: Set<String> = ORDER_SIGNAL_ROUTES,
    val defaultCheckAfterMs: Long = 5_000
) {
    /**
     * Default for delegatedRoutes; policies share this one read-only set unless routes are passed.
     */
    companion object {
        /** Default delegated route prefixes. */
        val ORDER_SIGNAL_ROUTES: Set<String> = setOf("order-signal:")
    }

}
