/*
 * Loads a pick by id, then opens it, strictly in that order.
 */
package app.picking

class OpenPickTask(
    private val viewModel: InvoiceActions,
    private val id: String,
) {
    suspend fun run() {
        viewModel.loadPick(id)
        viewModel.openPick()
    }
}
