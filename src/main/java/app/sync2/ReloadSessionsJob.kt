package app.sync2

private class ReloadSessionsJob(
    private val store: SyncEngine2,
) {
    /**
     * Body matches LoadSessionsJob; both return whatever store.store.all() yields.
     */
    suspend operator fun invoke(): List<CommandRecord> = store.store.all()
}
