/*
 * Suspending action that loads one pick by id without opening it.
 */
package app.picking

class LoadPickTask(
    private val viewModel: InvoiceActions,
    private val id: String,
) {
    suspend fun run() {
        viewModel.loadPick(id)
    }
}
