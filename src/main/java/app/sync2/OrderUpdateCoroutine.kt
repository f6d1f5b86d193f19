/*
 * Marks a record UNCERTAIN with its next attempt delay milliseconds after now, keeping the old
 * receipt when result.raw is null.
 */
package app.sync2

private suspend fun orderUpdateCoroutine(
    engine: SyncEngine2,
    record: CommandRecord,
    now: Long,
    delay: Long,
    outcome: Outcome,
) {
    // The cast throws ClassCastException unless outcome is an UncertainResult.
    val result = outcome as UncertainResult
    engine.store.update(
        record.copy(
            state = DeliveryState.UNCERTAIN,
            nextAttemptAtMs = now + delay,
            code = result.code,
            receiptJson = result.raw ?: record.receiptJson,
            updatedAtMs = now,
        ),
    )
}
