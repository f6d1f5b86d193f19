package app.sync2

private class LoadSessionsJob(
    private val store: SyncEngine2,
) {
    /**
     * Returns every stored record, with no filtering by actor here.
     */
    suspend operator fun invoke(): List<CommandRecord> = store.store.all()
}
