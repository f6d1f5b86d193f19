/*
 * Cancels through RefreshAction inside runGuarded, then calls onRefreshed on the session once
 * runGuarded returns.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.core.runGuarded
import app.obveren.SessionState

private class RefreshAndNotify(
    private val scope: SessionState,
    private val processor: StocktakeRepository,
    private val state: MutableState<Pair<String, Boolean>?>,
) {
    suspend fun run() {
        runGuarded(scope, state) { RefreshAction(processor).run() }
        scope.onRefreshed()
    }
}
