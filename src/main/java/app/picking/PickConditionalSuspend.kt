package app.picking

import androidx.compose.runtime.MutableState

/** Только если showMoveModal установлен: сначала загрузка списков (loadPicks), потом confirmPicks. */
private suspend fun pickConditionalSuspend(controller: ConstructionViewModel, showMoveModal: MutableState<Boolean>) {
    if (!showMoveModal.value) return
    controller.loadPicks()
    // Loads before confirming, the reverse of pickSuspendSequence; a loadPicks failure skips
    // confirmPicks.
    controller.confirmPicks()
}
