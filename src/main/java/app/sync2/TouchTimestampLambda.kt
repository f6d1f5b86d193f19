package app.sync2

/** Stores a copy of the entry stamped with the current time. */
class TouchTimestampLambda(
    private val store: SyncEngine2,
    private val entry: CommandRecord
) : suspend () -> Unit {
    override suspend fun invoke() {
        val dao = store.store
        val now = store.clock()
        // All other fields come from the entry captured when this was built.
        dao.update(entry.copy(updatedAtMs = now))
    }
}
