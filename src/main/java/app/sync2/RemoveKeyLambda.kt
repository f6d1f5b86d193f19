/*
 * Reads, without deleting, the store's record under the given key.
 */
package app.sync2

class RemoveKeyLambda(private val store: SyncEngine2, private val key: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? = store.store.get(key)
}
