/*
 * Acts as a no-argument callback that starts one coroutine in the given scope each time it runs,
 * with a mode fixed at construction picking which block is launched.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.stocktake.RunDelegateFlow
import app.stocktake.RunLoadFlow
import app.stocktake.ScopedRunTask
import app.stocktake.StocktakeRepository
import app.stocktake.WatchdogTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action that launches one of several coroutines in [scope], chosen by [mode].
 * Mode 0 also resets [visibleState] to false before launching.
 */
class ActionLauncher(
    val scope: CoroutineScope,
    val repository: StocktakeRepository,
    val session: SessionState,
    val visibleState: MutableState<Boolean>,
    val mode: Int,
) : () -> Unit {

    /**
     * Takes the visibility state before the repository and always fixes mode at 0.
     */
    constructor(
        scope: CoroutineScope,
        visibleState: MutableState<Boolean>,
        repository: StocktakeRepository,
        session: SessionState,
    ) : this(scope, repository, session, visibleState, 0)

    /**
     * Returns right after launching without waiting for the block, so each call starts its own
     * independent coroutine.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                // Hidden synchronously before launch, since DismissTask never receives this state.
                visibleState.value = false
                scope.launch(block = DismissTask(repository, session, null))
            }
            // Modes 1 to 3 pass the same argument order; any other value, including negatives,
            // reaches WatchdogTask.
            1 -> scope.launch(block = RunLoadFlow(null, visibleState, session, repository))
            2 -> scope.launch(block = RunDelegateFlow(null, visibleState, session, repository))
            3 -> scope.launch(block = ScopedRunTask(null, visibleState, session, repository))
            else -> scope.launch(block = WatchdogTask(null, visibleState, session, repository))
        }
    }
}
