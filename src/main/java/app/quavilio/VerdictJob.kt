package app.quavilio

import app.scan.ScanStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * The mutex keeps scans in order, so each draft save and revision bump follows its own scan.
 */
private suspend fun PairingViewModel.verdictJob(waybillSource: WaybillTracker, key: String) = mutex.withLock {
    val outcome = waybillSource.scan(key)
    val status = when (outcome) {
        is ScanOk -> ScanStatus.OK
        is ScanDuplicate -> ScanStatus.DUPLICATE
        ScanExtra -> ScanStatus.EXTRA
        ScanEmpty -> ScanStatus.NOT_FOUND
    }
    feedback(status)
    store.saveDraft(waybillSource.waybill.key, waybillSource.toDraft())
    // The revision bump marks a change even when the new note equals the previous one.
    _state.update { it.copy(lastScan = ScanNote(outcome), recordRevision = it.recordRevision + 1) }
}
