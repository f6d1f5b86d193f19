package app.obveren

import app.draw.ScanEvent
import app.orders.Applied
import app.orders.Pending
import app.orders.Rejected
import app.orders.SubmitResult
import app.core.TaskMapper
import app.scan.ScanStatus
import app.stock.OpenStocktake
import app.stock.StockDocuments
import app.stock.TsdTaskItem
import app.tsd.MoveType
import app.tsd.SnapshotMeta
import app.tsd.TsdApiClient
import app.tsd.TsdStore
import app.tsd.UserContext
import app.tsd.store.ProductRepository
import app.tsd.store.SessionStateEntity
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import app.warehouse.ModuleStrings
import barcode.gs1.ParseOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The context one TSD operation screen works in: who works where, the local data, the server, the
 * scans coming in and the shell's callbacks. The shell builds one per opened operation.
 */
class SessionState(
    val actor: UserContext,
    val kind: MoveType,
    val sessionId: String,
    val storeId: String?,
    val zone: String?,
    val locale: String,
    val strings: ModuleStrings,
    val scope: String,
    val snapshot: ProductRepository,
    val api: TsdApiClient,
    val meta: StateFlow<SnapshotMeta?>,
    val online: StateFlow<Boolean>,
    val scans: Flow<ScanEvent>,
    val parseOptions: () -> ParseOptions,
    val sideEffect: (ScanStatus) -> Unit,
    val onScan: (ScanEvent) -> Unit,
    val onManualScan: (String) -> Unit,
    val onInputFocus: (Boolean) -> Unit,
    val setDialogVisible: (Boolean) -> Unit,
    val onRefreshed: () -> Unit,
    val onPutaway: ((String) -> Unit)?,
    val onStocktake: ((String) -> Unit)?,
    val onBack: () -> Unit,
    val onExit: () -> Unit,
    val navigate: (MoveType, String) -> Unit = { _, _ -> },
) {
    /** The local TSD sessions (open, submit, cancel); the shell sets it when it opens the operation. */
    lateinit var sessions: TsdStore

    /** The operation kind under the name the cell screens read it by. */
    val moveType: MoveType get() = kind

    /** Status feedback (sound, vibration) under the name the cell screens call. */
    fun onStatus(status: ScanStatus) = sideEffect(status)

    /** Status feedback under the name the lookup screens call. */
    fun feedback(status: ScanStatus) = sideEffect(status)

    /** Shows or hides the screen's dialog, under the name the subtask input actions call. */
    fun onVisibilityChange(visible: Boolean) = setDialogVisible(visible)

    /** Opens the session [sessionId] of [kind] once a screen has submitted it. */
    fun onSubmitted(kind: MoveType, sessionId: String) = navigate(kind, sessionId)

    /** The scan parse settings under the name the lookup screens read them by. */
    fun scanSettings(): ParseOptions = parseOptions()

    /** The warehouse's operation permissions; the shell sets them when it opens the operation. */
    val config = MutableStateFlow<OperationConfig?>(null)

    /** Named commands a screen sends to the shell (the marking "marking.relabel"); the shell sets it. */
    var onCommand: ((String) -> Unit)? = null

    /** The op id of the line the operation was opened at, reopened after a reload; none by default. */
    var lineOpId: String? = null

    /** Submits the session [sessionId]; nothing without an id. */
    suspend fun submit(sessionId: String?) {
        sessionId?.let { sessions.submitSession(actor, it) }
    }

    /** Reopens the submitted session [sessionId]; nothing without an id. */
    suspend fun reopen(sessionId: String?) {
        sessionId?.let { sessions.reopenSession(actor, it, null) }
    }

    // The names the task screen (app/core/StockScreens.kt) reads.
    val language: String get() = locale
    val account: UserContext get() = actor
    val deviceId: String get() = actor.stationId
    val report: StateFlow<SnapshotMeta?> get() = meta

    /** The local sessions, journal and offline task copy; the shell sets it with [sessions]. */
    lateinit var store: StockDocuments

    /** Runs instead of the "accepted" message when a taken task has no session to open; none by default. */
    var onTaskAccepted: ((TsdTaskItem) -> Unit)? = null

    /** Opens the operation of [task] in its session [sessionId]; a task of no known operation opens nothing. */
    fun openTask(task: TsdTaskItem, sessionId: String) {
        navigate(TaskMapper.route(task).operation ?: return, sessionId)
    }

    /** Opens the open stocktake [stocktake] to go on counting. */
    fun openStocktake(stocktake: OpenStocktake) = navigate(MoveType.STOCKTAKE, stocktake.session.id)

    /** The session key the operation was opened with, or null for a new session (the receipt screen's name). */
    val tag: String? get() = sessionId.takeIf { it.isNotEmpty() }

    /** The local TSD sessions under the name the receipt screen reads them by. */
    val tsd: TsdStore get() = sessions

    /** The user under the name the receipt screen reads it by. */
    val userContext: UserContext get() = actor

    /** The module texts under the name the receipt screen reads them by. */
    val ui: ModuleStrings get() = strings

    /** The incoming scans under the name the receipt screen reads them by. */
    val scanHandler: Flow<ScanEvent> get() = scans

    /** Status feedback under the name the receipt screen calls. */
    fun status(status: ScanStatus) = sideEffect(status)

    /** Why the session could not be finished (the journal's message), shown by the session screen. */
    val rejection = MutableStateFlow<String?>(null)

    /** Submits the journal session [entry] (the cell screen's finish) and tells what the journal made of it. */
    suspend fun applyEntry(entry: SessionStateEntity): SubmitResult {
        return verdict(sessions.submitSession(actor, entry.id))
    }

    /**
     * The delivery verdict on the submit of [session], its last journaled submit command: Applied once
     * the server took it, Rejected with the server's code, else Pending (still in the outbox).
     */
    suspend fun reasonSync(session: SessionStateEntity): SubmitResult {
        val rec = sessions.sessionCommands(session.id).lastOrNull { it.type == "tsd.session.submit" }
            ?: return Pending(session.status)
        return verdict(rec)
    }

    /** A journaled command's delivery state as a submit result, as `SyncEngine.submit` reads it. */
    private fun verdict(rec: CommandRecord): SubmitResult = when (rec.state) {
        DeliveryState.SUBMITTED -> Applied
        DeliveryState.REJECTED -> Rejected(rec.code, false)
        DeliveryState.CONFLICT -> Rejected(rec.code, true)
        DeliveryState.PENDING, DeliveryState.UNCERTAIN -> Pending(rec.state.name)
    }
}
