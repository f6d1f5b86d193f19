/*
 * Checks one menu item against the sync index before adding it to the order. If the index flags
 * the item for QUAVILIO or marking, the formatted message is stored as both the pending id and the
 * UI error, and the item is not added. Otherwise any earlier error from this job is cleared, and
 * the item is added.
 */
package app.pos

import app.scan3.QuavilioSaleLine

class ItemLabelJob(
    private val repository: PosViewModel,
    private val item: CdnMenuItem,
) {
    suspend fun run() {
        val idx = repository.syncRepository.loadIndex()
        val gateItem = QuavilioSaleLine(item.id, null, item.name)
        val texts = repository.strings.localized
        val quavilioTemplate = texts.quavilioTemplate
        val markingTemplate = texts.markingTemplate
        // QUAVILIO is checked first, so only one template is reported even when both flags are set.
        val msgError = run {
            if (idx.lookup(gateItem.itemId, gateItem.variantId).quavilio) return@run formatGateOutcome(
                quavilioTemplate, listOf(gateItem)
            )
            if (idx.lookup(gateItem.itemId, gateItem.variantId).marking) return@run formatGateOutcome(
                markingTemplate, listOf(gateItem)
            )
            null
        }
        if (msgError != null) {
            repository._pendingOrderId = msgError
            val cur = repository._uiState.value
            repository._uiState.value = cur.copy(error = msgError)
            return
        }
        // The UI error is cleared only while it still equals the message this job stored, so any
        // error shown since then is kept.
        if (repository._pendingOrderId != null && repository._uiState.value.error == repository._pendingOrderId) {
            val cur = repository._uiState.value
            repository._uiState.value = cur.copy(error = null)
        }
        repository._pendingOrderId = null
        repository.addItem(item)
    }
}
