package app.sync2

class ApplyHeadersLambda(
    private val store: SyncEngine2,
    private val entry: CommandRecord,
    private val request: Outcome
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws ClassCastException unless the outcome is Delivered.
        store.dao.applyHeaders(entry.id, (request as Delivered).headers)
    }
}
