/*
 * Suspending job that hands the stocktake repository, session state, cell count state, message
 * bundle, module strings and both mutable states to the imported applySession, here named
 * processLookup. It passes them in that fixed order and does nothing else itself.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.i18n2.MessageBundle
import app.core.applySession as processLookup
import app.stocktake.StocktakeRepository
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope

internal class ScreenLoadJob(
    private val model: StocktakeRepository,
    private val screen: SessionState,
    private val repository: CellCountState,
    private val strings: MessageBundle,
    private val tracker: ModuleStrings,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<Pair<String, Boolean>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processLookup(model, screen, repository, strings, tracker, stateA, stateB)
    }
}
