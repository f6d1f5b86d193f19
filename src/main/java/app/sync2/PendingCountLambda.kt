package app.sync2

/** Reads the pending count from the store. */
class PendingCountLambda(
    private val store: SyncEngine2
) : suspend () -> Any? {
    /**
     * Typed as Any?, so callers must cast the count back.
     */
    override suspend fun invoke(): Any? = store.store.all().count { it.state == DeliveryState.PENDING }
}
