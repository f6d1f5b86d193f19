package app.sync2

internal class MarkInterruptedJob(
    private val store: SyncEngine2,
    private val record: CommandRecord,
    private val timestampMs: Long,
) {
    suspend operator fun invoke() {
        // The outcome is unknown, so the record becomes UNCERTAIN, not REJECTED, stamped
        // with timestampMs.
        store.store.update(
            record.copy(
                state = DeliveryState.UNCERTAIN,
                updatedAtMs = timestampMs,
                code = "client_interrupted",
            ),
        )
    }
}
