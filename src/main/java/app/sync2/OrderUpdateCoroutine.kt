package app.sync2

private suspend fun orderUpdateCoroutine(
    engine: SyncEngine2,
    record: CommandRecord,
    now: Long,
    delay: Long,
    outcome: Outcome,
) {
    // Throws ClassCastException unless outcome is an UncertainResult.
    val result = outcome as Outcome.UncertainResult
    // Keeps the existing reference when the result carries none.
    engine.store.update(
        record.copy(
            state = DeliveryState.UNCERTAIN,
            nextAttemptAt = now + delay,
            lastErrorCode = result.code,
            reference = result.reference ?: record.reference,
            updatedAt = now,
        ),
    )
}
