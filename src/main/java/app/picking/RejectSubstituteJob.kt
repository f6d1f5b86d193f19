/*
 * Runs the reject-substitute action for the line and passes its result to callback.
 */
package app.picking

suspend fun rejectSubstituteJob(
    callback: (Any?) -> Unit,
    store: InvoiceActions,
    request: PickLine,
) {
    callback(store.performLineAction(request.lineId, PickingWire.REJECT_SUBSTITUTE, null))
}
