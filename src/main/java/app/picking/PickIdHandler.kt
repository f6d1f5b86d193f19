/*
 * Callback that starts an id-based pick load in the given scope and returns immediately. Kind 0
 * only loads, and every other kind loads and then opens.
 */
package app.picking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PickIdHandler(
    private val scope: CoroutineScope,
    private val viewModel: InvoiceActions,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(id: String) {
        when (kind) {
            0 -> {
                scope.launch { viewModel.loadPick(id) }
            }
            else -> scope.launch {
                viewModel.loadPick(id)
                viewModel.openPick()
            }
        }
    }
}
