/*
 * Runs CountLabelUpdater inside runGuarded, passing the same label state both to the guard and to
 * the updater that sets it.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.core.runGuarded
import app.inventory.LabelSet
import app.obveren.SessionState

private class CountLabelLauncher(
    private val processor: StocktakeRepository,
    private val strings: LabelSet,
    private val state: MutableState<Pair<String, Boolean>>,
    private val scope: SessionState,
) {
    suspend fun launch() {
        runGuarded(scope, state) { CountLabelUpdater(processor, strings, state).update() }
    }
}
