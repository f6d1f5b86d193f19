package app.picking

import androidx.compose.runtime.MutableState

/** Только если showMoveModal установлен: сначала загрузка списков (load), потом отправка очереди (processOutbox). */
private suspend fun pickConditionalSuspend(controller: InvoiceActions, showMoveModal: MutableState<Boolean>) {
    if (!showMoveModal.value) return
    controller.load(true)
    // Loads before sending, the reverse of pickSuspendSequence; a load failure skips
    // processOutbox.
    controller.processOutbox()
}
