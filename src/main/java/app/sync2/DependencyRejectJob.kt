/*
 * Marks one record REJECTED with code dep_rejected and the given timestamp, writing through the
 * engine's store.
 */
package app.sync2

private class DependencyRejectJob(
    private val store: SyncEngine2,
    private val record: CommandRecord,
    private val timestampMs: Long,
) {
    suspend operator fun invoke() {
        // lastError keeps the record's old value, unlike RejectRecordJob.
        store.store.update(
            record.copy(
                state = DeliveryState.REJECTED,
                code = "dep_rejected",
                updatedAtMs = timestampMs,
            ),
        )
    }
}
