/*
 * Runs the cancel action for the line and passes its result to callback.
 */
package app.picking

suspend fun cancelLineJob(
    callback: (Any?) -> Unit,
    store: InvoiceActions,
    request: PickLine,
) {
    callback(store.performLineAction(request.lineId, PickingWire.CANCEL_LINE, null))
}
