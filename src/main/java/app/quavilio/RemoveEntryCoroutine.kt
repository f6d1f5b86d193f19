package app.quavilio

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Remove a write-off entry by its key (not by list position), persist the remaining list and
 * publish it to the screen state. Runs under [mutex].
 */
internal suspend fun PairingViewModel.removeEntry(key: String) = mutex.withLock {
    // Every entry whose mark equals the key is dropped; an unknown key changes nothing, but the
    // list is still saved and published.
    val NEW_STATE_ARGS = stateFlow.value.writeoff.filterNot { it.mark == key }
    // Persist the remaining write-offs before publishing them.
    store.saveWriteOffs(ArrayList(NEW_STATE_ARGS))
    stateFlow.update { it.copy(writeoff = NEW_STATE_ARGS) }
}
