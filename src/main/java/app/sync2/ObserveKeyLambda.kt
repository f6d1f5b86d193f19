/*
 * Looks up the store's current record under the entry's operation id.
 */
package app.sync2

class ObserveKeyLambda(
    private val store: SyncEngine2,
    private val entry: CommandRecord
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = store.store.get(entry.operationId)
}
