package app.sync2

/** Stores a copy of the entry marked as conflicting, with the conflict details and timestamp. */
class MarkConflictLambda(
    private val store: SyncEngine2,
    private val entry: CommandRecord,
    private val conflict: Outcome,
    private val timestampMs: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        val dao = store.store
        // Throws ClassCastException unless the outcome is a ConflictResult, and then nothing is written.
        val details = conflict as ConflictResult
        // Uses the passed timestamp, not the clock at write time.
        dao.update(
            entry.copy(
                state = DeliveryState.CONFLICT,
                code = details.code,
                lastError = details.raw,
                updatedAtMs = timestampMs
            )
        )
    }
}
