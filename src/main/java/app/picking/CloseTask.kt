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

/** Closing a task in the form the screen's close lambda calls it. */
suspend fun closeTask(viewModel: InvoiceActions) = CloseTask(viewModel).run()
