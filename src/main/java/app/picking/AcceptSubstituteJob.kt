/*
 * Runs the accept-substitute action for the line and passes its result to callback.
 */
package app.picking

suspend fun acceptSubstituteJob(
    callback: (Any?) -> Unit,
    store: InvoiceActions,
    request: PickLine,
) {
    callback(store.performLineAction(request.lineId, PickingWire.ACCEPT_SUBSTITUTE, null))
}
