/*
 * Gates incoming scan events and hands each accepted one, together with every dependency it holds,
 * to handleScanResult. The constructor's enabled value and enabledState are separate: the plain
 * Boolean is only passed along, while the mutable state is read again on each call as the gate.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.core.handleScanResult
import app.draw.ScanEvent
import app.inventory.LabelSet
import app.obveren.SessionState
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope

private class ItemUpdater(
    private val enabledState: MutableState<Boolean>,
    private val enabled: Boolean,
    private val scope: SessionState,
    private val repository: EventQueue,
    private val cache: ModuleStrings,
    private val strings: LabelSet,
    private val coroutineScope: CoroutineScope,
    private val countState: MutableState<*>,
    private val processor: StocktakeRepository,
    private val store: StocktakeState,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val settings: TsdSettings,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
) {
    suspend fun update(scan: ScanEvent) {
        // scans are handled only while enabledState is false
        if (!enabledState.value) {
            // Arguments go in constructor order, with the scan last.
            handleScanResult(enabled, scope, repository, cache, strings, coroutineScope, countState, processor, store, firstState, secondState, settings, thirdState, fourthState, scan)
        }
    }
}
