/*
 * Keeps a server-sourced view, otherwise rebuilds it from session stock, then publishes it to the
 * view model.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

suspend fun cellStateCoroutine(
    source: SessionState,
    sink: CellsViewModel,
    state: MutableState<CellsView>,
) {
    if (!state.value.fromServer) state.value = loadStockByProduct(source)
    sink.setView(state.value)
}
