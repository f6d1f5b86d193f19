/*
 * Under rescanMutex it cleans the key, drops it from both scanned and extra, and saves the draft
 * under the waybill's identity key.
 */
package app.quavilio

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

// Removes one scanned code from the open waybill and saves its draft.
internal class ForgetDeviceJob(
    private val owner: PairingViewModel,
    private val session: WaybillTracker,
    private val deviceKey: String,
) {

    suspend fun run() {
        owner.rescanMutex.withLock {
            val key = QuavilioUtils.cleanRaw(deviceKey)
            session.scanned.remove(key)
            session.extra.remove(key)
            owner.store.saveDraft(session.waybill.identityKey(), session.toDocument())
            // recRev rises by one, for example from 4 to 5, so collectors see a new state.
            owner.stateFlow.update { it.copy(recRev = it.recRev + 1) }
        }
    }
}
