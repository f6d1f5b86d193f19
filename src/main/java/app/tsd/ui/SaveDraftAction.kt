/*
 * Reloads the controller, then, if the session holds a lineOpId, opens that line only after reload
 * has returned.
 */
package app.tsd.ui

import kotlinx.coroutines.CoroutineScope
import app.obveren.SessionState

class SaveDraftAction(
    private val viewModel: CellsController,
    private val session: SessionState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reload()
        val lineOpId = session.lineOpId
        if (lineOpId != null) {
            viewModel.openLine(lineOpId)
        }
    }
}
