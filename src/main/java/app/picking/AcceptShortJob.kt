/*
 * Runs the accept-short action for the line and passes its result to callback.
 */
package app.picking

suspend fun acceptShortJob(
    callback: (Any?) -> Unit,
    store: InvoiceActions,
    request: PickLine,
) {
    callback(store.performLineAction(request.lineId, PickingWire.ACCEPT_SHORT, null))
}
