/*
 * Adds a new write-off entry to the front of the list, saves it and publishes it.
 */
package app.quavilio

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal class SubmitAction(
    private val model: PairingViewModel,
    private val name: String,
    private val pair: QuavilioRest,
) {
    suspend operator fun invoke() {
        // Reading, saving and publishing under model.mutex keeps callers that hold the same mutex
        // from losing each other's items.
        model.mutex.withLock {
            val now = model.stateFlow.value.writeoff
            val candidate = WriteoffItem(name, pair.f2RegId, pair.alcCode, pair.fullName, model.clock())
            // Newest first: with [a, b] stored, the result is [candidate, a, b].
            val waybills = listOf(candidate) + now
            model.store.saveWriteOffs(waybills)
            model.stateFlow.update {
                it.copy(
                    writeoff = waybills,
                    pendingMark = null,
                    writeoffNote = null,
                )
            }
        }
    }
}
