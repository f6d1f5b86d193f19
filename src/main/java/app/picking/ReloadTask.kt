/*
 * Suspending action that reloads the view model's data.
 */
package app.picking

class ReloadTask(
    private val viewModel: InvoiceActions,
) {
    suspend fun run() {
        viewModel.reload()
    }
}
