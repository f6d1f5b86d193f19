package app.sync2

/** Reads the pending count from the store's DAO. */
class RecountPendingLambda(
    private val store: SyncEngine2
) : suspend () -> Any? {
    /**
     * Same query as PendingCountLambda; the untyped result must be cast.
     */
    override suspend fun invoke(): Any? = store.dao.countPending()
}
