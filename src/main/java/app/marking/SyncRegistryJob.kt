/*
 * Calls loadUpd with a null id and ignores whatever it returns.
 */
package app.marking

class SyncRegistryJob(private val repository: MarkingSync) {
    suspend fun run() {
        repository.loadUpd(null)
    }
}
