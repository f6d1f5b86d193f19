package app.picking

import androidx.compose.runtime.MutableState

class RefreshTask(
    private val viewModel: InvoiceActions,
    private val stateFlow: MutableState<*>,
) {
    suspend fun run() {
        // An active pick is refreshed, otherwise everything reloads; afterRefresh always follows.
        if ((stateFlow.value as PickingState).open != null) {
            viewModel.refreshPick()
        } else {
            viewModel.reload()
        }
        viewModel.afterRefresh()
    }
}
