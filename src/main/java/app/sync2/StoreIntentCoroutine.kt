/*
 * Writes a copy of record with the given state, next attempt at now plus delay, and errorCode and
 * errorMessage replacing earlier values, so null clears them.
 */
package app.sync2

private suspend fun storeIntentCoroutine(
    record: CommandRecord,
    engine: SyncEngine2,
    now: Long,
    delay: Long,
    state: DeliveryState,
    errorCode: String?,
    errorMessage: String?,
) {
    engine.store.update(
        record.copy(
            state = state,
            nextAttemptAtMs = now + delay,
            code = errorCode,
            lastError = errorMessage,
            updatedAtMs = now,
        ),
    )
}
