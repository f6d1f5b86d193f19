/*
 * Adapts processMove into a suspend handler for scan events. All the state holders, settings and
 * lists it needs are fixed at construction, and each ScanEvent is forwarded with them as the last
 * argument. The class holds no logic of its own, so every event runs against the same captured
 * MutableState objects.
 */
package app.sync3

import app.camera.processMove
import app.locale.StringBundle
import app.marking.MarkingSync
import app.draw.ScanEvent
import app.obveren.SessionState
import app.tsd.TsdProduct
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings
import androidx.compose.runtime.MutableState

class TransferSyncCoroutine(
    private val enabled: Boolean,
    private val context: SessionState,
    private val config: MarkingSync,
    private val settings: ModuleStrings,
    private val statusState: MutableState<MoveStatus?>,
    private val cacheState: MutableState<List<Int>?>,
    private val journalState: MutableState<String?>,
    private val transferState: MutableState<String>,
    private val pendingState: MutableState<List<TsdMoveLine>?>,
    private val request: TsdSettings,
    private val resultState: MutableState<EntityState?>,
    private val errorRef: MutableState<String?>,
    private val retryState: MutableState<Boolean>,
    private val items: List<AuthTokenRecord>,
    private val threshold: Double,
    private val seen: LinkedHashSet<String>,
    private val repo: StringBundle,
    private val logState: MutableState<List<MoveLog>?>,
    private val finishState: MutableState<Boolean?>,
    private val handler: ActionHandler,
    private val entries: List<TsdProduct>
) : suspend (ScanEvent) -> Unit {
    override suspend fun invoke(event: ScanEvent) {
        // Arguments are passed by position in constructor order. Several share a type, such as
        // journalState and errorRef, so reordering them would still compile but would hand
        // processMove the wrong state.
        processMove(
            enabled,
            context,
            config,
            settings,
            statusState,
            cacheState,
            journalState,
            transferState,
            pendingState,
            request,
            resultState,
            errorRef,
            retryState,
            items,
            threshold,
            seen,
            repo,
            logState,
            finishState,
            handler,
            entries,
            event
        )
    }
}
