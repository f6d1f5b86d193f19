/*
 * Adds a scanned mark to the write-off list under the view model's mutex, so concurrent scans
 * check and update the list one at a time. Each rejection sets scan feedback and a note, then
 * returns without changing the list.
 */
package app.quavilio

import app.scan.ScanStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun addItem(vm: PairingViewModel, raw: String) = vm.mutex.withLock {
    val mark = QuavilioUtils.cleanRaw(raw)
    if (!QuavilioUtils.isAlphanumericToken(mark)) {
        vm.feedback(ScanStatus.NOT_FOUND)
        vm.stateFlow.update { it.copy(writeoffNote = MarkResult.NOT_A_MARK) }
        return@withLock
    }
    // Duplicates are matched on the cleaned mark, not on the raw input.
    if (vm.stateFlow.value.writeoff.any { it.mark == mark }) {
        vm.feedback(ScanStatus.DUPLICATE)
        vm.stateFlow.update { it.copy(writeoffNote = MarkResult.ALREADY_LISTED) }
        return@withLock
    }
    val marks = vm.store.loadMarks(mark)
    // A missing record or an empty f2RegId keeps the mark as pendingMark instead of adding it.
    if (marks == null || marks.f2RegId.isEmpty()) {
        vm.feedback(ScanStatus.BATCH_REQUIRED)
        vm.stateFlow.update { it.copy(writeoffNote = MarkResult.NO_BATCH, pendingMark = mark) }
        return@withLock
    }
    vm.feedback(ScanStatus.OK)
    val updated = vm.stateFlow.value.writeoff.toMutableList()
    // New items go in at index 0, so the list runs newest first, and the list is saved before
    // state is updated.
    updated.add(0, WriteoffItem(mark, marks.f2RegId, marks.alcCode, marks.name, vm.clock()))
    vm.store.saveWriteOffs(updated)
    vm.stateFlow.update { it.copy(writeoff = updated, writeoffNote = null, pendingMark = null) }
}
