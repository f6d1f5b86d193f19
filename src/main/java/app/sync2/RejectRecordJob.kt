/*
 * Marks a record REJECTED with a caller-given code and note, stamped with timestampMs, through the
 * engine's store.
 */
package app.sync2

internal class RejectRecordJob(
    private val store: SyncEngine2,
    private val record: CommandRecord,
    private val code: String,
    private val note: String,
    private val timestampMs: Long,
) {
    suspend operator fun invoke() {
        // Writes a copy of the record, so every other field keeps its value.
        store.store.update(
            record.copy(
                state = DeliveryState.REJECTED,
                code = code,
                lastError = note,
                updatedAtMs = timestampMs,
            ),
        )
    }
}
