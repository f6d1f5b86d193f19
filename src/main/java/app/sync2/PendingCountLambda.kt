package app.sync2

/** Reads the pending count from the store's DAO. */
class PendingCountLambda(
    private val store: SyncEngine2
) : suspend () -> Any? {
    /**
     * Typed as Any?, so callers must cast the count back.
     */
    override suspend fun invoke(): Any? = store.dao.countPending()
}
