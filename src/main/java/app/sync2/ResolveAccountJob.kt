/*
 * Re-reads the stored record with the same operationId; the result may be null.
 */
package app.sync2

private class ResolveAccountJob(
    private val store: SyncEngine2,
    private val record: CommandRecord,
) {
    suspend operator fun invoke(): CommandRecord? = store.store.get(record.operationId)
}
