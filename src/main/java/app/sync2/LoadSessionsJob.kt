package app.sync2

private class LoadSessionsJob(
    private val store: SyncEngine2,
) {
    /**
     * Returns every stored session index record, with no filtering by actor here.
     */
    suspend operator fun invoke(): List<SessionIndexRecord> = store.store.loadAll()
}
