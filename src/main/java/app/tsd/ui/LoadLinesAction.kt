/*
 * Indexes the loaded lines by lineOpId in the controller and switches uiState to the status given
 * by the selected reason, only if that status maps and differs from the current one. It then calls
 * recompute so derived state sees both changes.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.tsd.store.LineEntity
import app.tsd.store.ReasonInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import model.TaskStatus

class LoadLinesAction(
    private val viewModel: CellsController,
    private val linesState: MutableState<List<LineEntity>>,
    private val selectedState: MutableState<ReasonInfo?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lines = linesState.value
        val code = selectedState.value
        val targetStatus = code?.let { code.statusCode?.let { TaskStatus.fromWire(it) } }
        // associateBy keeps the last line when lineOpIds repeat.
        viewModel.linesById = lines.associateBy(LineEntity::lineOpId)
        targetStatus?.let { status ->
            viewModel.uiState.update { state -> if (state.status != status) state.copy(status = status) else state }
        }
        viewModel.recompute()
    }
}
