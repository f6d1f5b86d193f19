package app.picking

/** Сначала confirmPicks, потом loadPicks. */
private suspend fun pickSuspendSequence(controller: ConstructionViewModel) {
    // loadPicks starts only after confirmPicks returns without throwing.
    controller.confirmPicks()
    controller.loadPicks()
}
