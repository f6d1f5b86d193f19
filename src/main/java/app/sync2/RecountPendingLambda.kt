package app.sync2

/** Reads the pending count from the store. */
class RecountPendingLambda(
    private val store: SyncEngine2
) : suspend () -> Any? {
    /**
     * Same query as PendingCountLambda; the untyped result must be cast.
     */
    override suspend fun invoke(): Any? = store.store.all().count { it.state == DeliveryState.PENDING }
}
