/*
 * Under the view model's mutex, scans a key into the tracker and sends the matching ScanStatus as
 * feedback. It then saves the draft and publishes the verdict with recRev bumped.
 */
package app.quavilio

import app.scan.ScanStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun PairingViewModel.verdictJob(waybillSource: WaybillTracker, key: String) = mutex.withLock {
    val outcome = waybillSource.scan(key)
    val status = when (outcome) {
        is Accepted -> ScanStatus.OK
        is Duplicate -> ScanStatus.DUPLICATE
        ScanExtra -> ScanStatus.EXTRA
        ScanEmpty -> ScanStatus.NOT_FOUND
    }
    feedback(status)
    store.saveDraft(waybillSource.waybill.identityKey(), waybillSource.toDocument())
    stateFlow.update { it.copy(scanNote = ScanNote(outcome), recRev = it.recRev + 1) }
}
