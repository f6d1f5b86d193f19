/*
 * Refreshes the open pick, or reloads when nothing is open, then always runs afterRefresh.
 */
package app.picking

import androidx.compose.runtime.State

class RefreshTask(
    private val viewModel: InvoiceActions,
    private val stateFlow: State<*>,
) {
    suspend fun run() {
        if ((stateFlow.value as PickingState).open != null) {
            viewModel.refreshPick()
        } else {
            viewModel.reload()
        }
        viewModel.afterRefresh()
    }
}
