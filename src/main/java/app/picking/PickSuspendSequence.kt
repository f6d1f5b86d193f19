package app.picking

/** Сначала отправка очереди (processOutbox), потом загрузка списков (load). */
private suspend fun pickSuspendSequence(controller: InvoiceActions) {
    // load starts only after processOutbox returns without throwing.
    controller.processOutbox()
    controller.load(true)
}
