package app.sync2

private class MarkInterruptedJob(
    private val store: SyncEngine2,
    private val record: CommandRecord,
    private val timestampMs: Long,
) {
    suspend operator fun invoke() {
        // The outcome is unknown, so the record becomes UNCERTAIN, not REJECTED, with both
        // timestamps set to timestampMs.
        store.store.resumeCommand(
            record.copy(
                state = DeliveryState.UNCERTAIN,
                updatedAtMs = timestampMs,
                lastError = "client_interrupted",
                stateChangedAtMs = timestampMs,
            ),
        )
    }
}
