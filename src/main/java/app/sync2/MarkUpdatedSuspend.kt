/*
 * Stores a copy with the new timestamp and nextAttemptAtMs reset to zero.
 */
package app.sync2

suspend fun SyncEngine2.markUpdated(record: CommandRecord, updatedAtMs: Long) { store.update(record.copy(updatedAtMs=updatedAtMs, nextAttemptAtMs=0L)) }
