package app.picking

class CloseTask(
    private val viewModel: InvoiceActions,
) {
    /**
     * Closing only reloads through the view model; nothing else is reset.
     */
    suspend fun run() {
        viewModel.reload()
    }
}
