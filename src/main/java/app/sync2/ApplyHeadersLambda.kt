package app.sync2

class ApplyHeadersLambda(
    private val store: SyncEngine2,
    private val entry: CommandRecord,
    private val request: Outcome
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws ClassCastException unless the outcome is AppliedResult.
        store.store.saveIds(entry.operationId, (request as AppliedResult).ids)
    }
}
