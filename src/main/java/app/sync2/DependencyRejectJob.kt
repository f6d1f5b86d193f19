package app.sync2

private class DependencyRejectJob(
    private val store: SyncEngine2,
    private val record: CommandRecord,
    private val timestampMs: Long,
) {
    suspend operator fun invoke() {
        // Sets the fixed code dep_rejected and leaves the record's existing note unchanged.
        store.store.resumeCommand(
            record.copy(
                state = DeliveryState.REJECTED,
                lastError = "dep_rejected",
                stateChangedAtMs = timestampMs,
            ),
        )
    }
}
