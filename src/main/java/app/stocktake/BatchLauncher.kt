/*
 * Wraps one pass of BatchProcessor in runGuarded, giving the guard the session and the nullable
 * message state, and giving the processor the same groups, store, config, repository, session and
 * count state.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.core.runGuarded
import app.obveren.SessionState

private class BatchLauncher(
    private val groups: List<Pair<BoxTally, Number>>,
    private val store: StocktakeState,
    private val config: BoxResult,
    private val processor: StocktakeRepository,
    private val scope: SessionState,
    private val firstState: MutableState<String>,
    private val secondState: MutableState<Pair<String, Boolean>?>,
) {
    suspend fun launch() {
        runGuarded(scope, secondState) {
            BatchProcessor(groups, store, config, processor, scope, firstState).process()
        }
    }
}
