/*
 * Renders the cells screen on a warehouse terminal and routes its scans. CellScreen builds the
 * per-actor stores once and starts background effects that keep the stocktake sheet, session state
 * and engine in step. It then shows either the stocktake list or putaway, depending on whether the
 * session state holds a session id. In putaway, every scan goes through submitScan: a cell marker
 * selects a cell, and anything else is resolved to a product and counted into that cell, with
 * parseQuantity supplying the typed amount. applySession applies a session's journal entry and
 * reports the outcome.
 */
@file:JvmName("CellScreenKt")

package app.core

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.draw.ScanEvent
import app.i18n2.MessageBundle
import app.scan.ScanStatus
import app.obveren.SessionState
import app.stocktake.Ambiguous
import app.stocktake.Blocked
import app.stocktake.Item as Matched
import app.stocktake.Unknown as NotFound
import app.stocktake.ResolveFailure
import app.stocktake.ResolveService
import app.stocktake.StProduct
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeState
import app.orders.Applied
import app.tsd.common.CollectScans as ScanEffect
import app.tsd.common.TsdScaffold
import app.sync2.JournalException
import app.orders.Pending
import app.orders.Rejected
import app.tsd.CellStatus
import app.tsd.MoveType
import app.tsd.SnapshotMeta
import app.tsd.ui.CellRequestBuilder
import app.tsd.ui.SessionStore as CellStore
import app.tsd.ui.CellStoreProvider
import app.tsd.ui.CloseCellButton
import app.tsd.ui.CloseCellText
import app.tsd.ui.DialogCancelButton
import app.tsd.ui.FinishCellButton
import app.tsd.ui.MissingItemsText
import app.tsd.ui.PutawayActions
import app.tsd.ui.PutawayBody
import app.tsd.ui.ActionStore as PutawayMode
import app.tsd.ui.CellCountState as PutawayState
import app.tsd.ui.CellsViewModel as SessionStore
import app.tsd.ui.StocktakeActions
import app.tsd.ui.StocktakeBody
import app.tsd.ui.CellsView as StocktakeSheet
import app.tsd.ui.lines
import app.tsd.ui.announceStatus
import app.tsd.ui.formatQty as formatQuantity
import app.tsd.ui.loadSession
import app.tsd.ui.cellRefreshCoroutine
import app.tsd.ui.onStocktakeScan
import app.tsd.ui.refreshSheet
import app.tsd.ui.syncStocktake
import app.tsd.ui.watchStocktake
import app.warehouse.ModuleStrings
import barcode.gs1.ElementType
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Экран «Ячейки»: без открытой сессии постановки показывает инвентаризацию,
 * с открытой сессией — постановку по ячейкам.
 */
@Composable
fun CellScreen(ctx: SessionState) {
    val appContext = LocalContext.current
    // The bundle is rebuilt only when the locale tag changes, not on every recomposition.
    val strings = remember(ctx.locale) { localeForTag(ctx.locale) }
    val actor = ctx.actor
    // One store per actor identity; a new identity yields a fresh store instance.
    val repo = remember(actor.identity) { CellStoreProvider.storeFor(appContext, actor.identity) }
    val builder = remember(actor) { CellRequestBuilder(ctx.api, actor.ownerId) }
    val engine =
        remember(actor) {
            StocktakeRepository(ctx.actor, ctx.api)
        }
    // Remembered only against engine, so it keeps the repo it was built with until engine itself
    // is recreated.
    val sessionRepo = remember(engine) { SessionStore(actor, ctx.sessions, engine, repo) }
    val current = engine.stateFlow.collectAsState()
    val closeState = sessionRepo.state.collectAsState()
    val online = ctx.online.collectAsState()
    val settings = ctx.meta.collectAsState()
    // Remembered without a key, so it survives recompositions; refreshSheet and
    // cellRefreshCoroutine receive the MutableState itself and replace its value in place.
    val sheet = remember { mutableStateOf(StocktakeSheet()) }
    // Restarts only when engine is recreated, which happens when actor changes.
    LaunchedEffect(engine) { watchStocktake(repo, engine) }
    val snapshotId = settings.value?.rev
    // Reruns whenever the snapshot revision changes, including a change to or from null.
    LaunchedEffect(snapshotId) { refreshSheet(ctx, sessionRepo, sheet) }
    val cloudEnabled = online.value
    // Restarts each time the online flag flips; it also gets the online State so it can read later
    // values without restarting.
    LaunchedEffect(cloudEnabled) { cellRefreshCoroutine(builder, ctx, online, sessionRepo, sheet) }
    val cellCount = current.value
    // Reruns on every new stocktake state; the State is passed rather than the value, so the
    // latest state is read when it runs.
    LaunchedEffect(cellCount) { syncStocktake(sessionRepo, current) }
    val sessionId = closeState.value.sessionId
    // Loads the newly opened session into the engine whenever the session id changes.
    LaunchedEffect(sessionId) { loadSession(closeState, ctx, engine) }
    // A null session id means no putaway is open, so the stocktake view is shown instead.
    if (closeState.value.sessionId == null) {
        StocktakeContent(ctx, strings, sessionRepo, repo, sheet.value, current.value)
    } else {
        CellContent(ctx, strings, sessionRepo, engine, current.value, closeState.value, online.value)
    }
}

/** Постановка по ячейкам открытой сессии. */
@Composable
fun CellContent(
    ctx: SessionState,
    strings: MessageBundle,
    sessionRepo: SessionStore,
    engine: StocktakeRepository,
    currentCell: StocktakeState,
    session: PutawayState,
    cloudEnabled: Boolean,
) {
    val texts = ctx.strings
    val scope = rememberCoroutineScope()
    val settings = ctx.meta.collectAsState()
    // Missing meta or settings fall back to requiring an exact cell scan.
    val matchOnExactCellScan = settings.value?.settings?.getBoolean("cells.requireScanOnPutaway", true) ?: true
    // The product lambda reads the engine's state at each resolution, so this remembered resolver
    // sees catalogue updates without being rebuilt.
    val resolver = remember(engine) { ResolveService(ctx.snapshot, ctx.scope) { engine.stateFlow.value.products } }
    // Mode, field text, dialog flags, scanned cell and last product live here and are handed down
    // as MutableState, so child composables and submitScan write them directly.
    val mode = remember { mutableStateOf(PutawayMode.CELL) }
    val code = remember { mutableStateOf("") }
    // The quantity field starts at "1", the same value parseQuantity resets it to after each scan.
    val direct = remember { mutableStateOf("1") }
    val useEnter = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val showConfirm = remember { mutableStateOf(false) }
    val showMissing = remember { mutableStateOf(false) }
    val showClose = remember { mutableStateOf(false) }
    val scannedCell = remember { mutableStateOf<String?>(null) }
    val selectedProduct = remember { mutableStateOf<StProduct?>(null) }
    val status = currentCell.status
    // True when the stocktake status reports closed; passed to submitScan as completed, which then
    // rejects every scan.
    val isOpenCell = status.closed
    val currentCellName = session.current
    // May be null; the missing-items dialog is shown only when a row exists.
    val row = session.findRow(currentCellName)
    // For example, a session with two pending operations gives false until both are done.
    val canFinish = currentCell.sessionId == null || currentCell.pendingOps == 0
    // Ячейка подтверждена, если она выбрана и (при обязательном скане) отсканирована.
    val checkableCell =
        currentCellName != null && (!matchOnExactCellScan || scannedCell.value == currentCellName)
    // The handler receives checkableCell and currentCellName as computed in this composition.
    ScanEffect(ctx.scans) { event ->
        submitScan(
            isOpenCell,
            ctx,
            strings,
            sessionRepo,
            checkableCell,
            currentCellName,
            resolver,
            engine,
            texts,
            message,
            scannedCell,
            mode,
            selectedProduct,
            settings,
            direct,
            event,
        )
    }
    // Re-announces only when the status object changes.
    LaunchedEffect(status) { announceStatus(status, texts, strings, message) }
    TsdScaffold(
        strings.cellsTitle,
        { PutawayActions(ctx, useEnter, texts) },
        null,
        {
            PutawayBody(
                cloudEnabled,
                texts,
                currentCell,
                status,
                strings,
                ctx,
                isOpenCell,
                session,
                currentCellName,
                matchOnExactCellScan,
                scannedCell,
                useEnter,
                settings,
                code,
                direct,
                message,
                checkableCell,
                row,
                showMissing,
                scope,
                sessionRepo,
                mode,
                canFinish,
                showClose,
                engine,
                showConfirm,
            )
        },
    )
    // For example, expected keys A, B and C with only A counted give missing = 2.
    if (showMissing.value && row != null) {
        // Сколько ожидаемых позиций ячейки ещё не отсканировано.
        val missing = row.expected.keys.count { !row.counted.containsKey(it) }
        AlertDialog(
            onDismissRequest = { showMissing.value = false },
            confirmButton = {
                FinishCellButton(scope, showMissing, sessionRepo, strings, ctx, scannedCell, message, texts)
            },
            dismissButton = { DialogCancelButton(showMissing, texts) },
            text = { MissingItemsText(missing, canFinish, strings, row) },
        )
    }
    if (showClose.value) {
        AlertDialog(
            onDismissRequest = { showClose.value = false },
            confirmButton = { CloseCellButton(scope, showClose, engine, ctx, texts) },
            dismissButton = { DialogCancelButton(showClose, texts) },
            text = { CloseCellText(texts) },
        )
    }
}

/**
 * Plain setter; applySession uses it to raise and clear the busy flag.
 */
fun setFlag(
    count: MutableState<Boolean>,
    cells: Boolean
) {
    count.value = cells
}

/** Читает количество из поля и сбрасывает поле на «1». */
fun parseQuantity(
    settings: State<SnapshotMeta?>,
    code: MutableState<String>
): Double {
    // Без настроек или при разрешённом ручном вводе берётся введённое положительное число, иначе — 1.
    val meta = settings.value
    val tenantSettings = meta?.settings
    var count = 1.0
    // For example, "2,5" gives 2.5, while "0" or "abc" keep 1.0; when manual entry is disallowed,
    // the field is ignored and 1.0 is returned.
    if (meta == null || tenantSettings == null || tenantSettings.isManualQtyAllowed()) {
        val parsed = code.value.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }
        if (parsed != null) {
            count = parsed
        }
    }
    // The field is reset even when its text was ignored or unparseable.
    code.value = "1"
    return count
}

/**
 * Returns the product name for that key, or the key unchanged when no product matches.
 */
fun resolveAlias(
    state: StocktakeState,
    aliases: String
): String = state.products[aliases]?.name ?: aliases

/** Обрабатывает скан на постановке: маркер ячейки выбирает ячейку, остальное — товар под неё. */
@Suppress("LongParameterList")
suspend fun submitScan(
    completed: Boolean,
    ctx: SessionState,
    strings: MessageBundle,
    sessionRepo: SessionStore,
    cellConfirmed: Boolean,
    newCell: String?,
    resolver: ResolveService,
    engine: StocktakeRepository,
    texts: ModuleStrings,
    pending: MutableState<Pair<String, Boolean>?>,
    cell: MutableState<String?>,
    mode: MutableState<PutawayMode>,
    selected: MutableState<StProduct?>,
    settings: State<SnapshotMeta?>,
    quantity: MutableState<String>,
    event: ScanEvent
) {
    // A closed status blocks every scan, shown as an error message.
    if (completed) {
        ctx.sideEffect(ScanStatus.BLOCKED)
        pending.value = strings.sessionClosed to true
        return
    }
    // An unparseable scan signals NOT_FOUND and leaves the message unchanged.
    val item = event.parse(ctx.parseOptions()) ?: return ctx.sideEffect(ScanStatus.NOT_FOUND)
    val sideEffect = ctx.sideEffect
    if (item.kind == ElementType.CELL) {
        // Without a separate cell code, the raw scanned code is used as the cell.
        val cellCode = item.cellCode ?: item.code
        val warehouse = item.whId
        // The warehouse check applies only when the marker carries a warehouse id; otherwise only
        // session membership is checked.
        if (warehouse != null && warehouse != ctx.actor.warehouseId) {
            sideEffect(ScanStatus.CELL_WRONG)
            pending.value = strings.cellOtherWarehouse to true
        } else if (!sessionRepo.state.value.cells.contains(cellCode)) {
            sideEffect(ScanStatus.CELL_WRONG)
            pending.value = MessageBundle.format(strings.cellNotInSession, "cell" to cellCode) to true
        } else {
            sessionRepo.selectIfInScope(cellCode)
            // checkableCell compares this value against the session's current cell on the next
            // composition.
            cell.value = cellCode
            mode.value = PutawayMode.CELL
            sideEffect(ScanStatus.OK)
            pending.value = MessageBundle.format(strings.cellSelected, "cell" to cellCode) to false
        }
        return
    }
    // A product scan before the cell is confirmed is rejected; a null current cell is shown as an
    // empty name.
    if (!cellConfirmed) {
        sideEffect(ScanStatus.CELL_REQUIRED)
        pending.value = MessageBundle.format(strings.scanCellFirst, "cell" to (newCell ?: "")) to true
        return
    }
    try {
        // The previously selected product is passed along to the resolver.
        val result = resolver.resolveEntry(item, selected.value)
        when (result) {
            is Matched -> {
                // A quantity carried by the barcode wins, and the field is consumed only
                // otherwise; for example, a scan with qty 3 leaves a typed "5" untouched.
                val count = result.qty ?: parseQuantity(settings, quantity)
                selected.value = result.product
                // The count goes into the current cell of the session.
                sessionRepo.adjustItem(result.product, count, emptyList())
                ctx.sideEffect(ScanStatus.OK)
                pending.value =
                    MessageBundle.format(
                        strings.putawayAdded,
                        "name" to result.product.name,
                        "qty" to formatQuantity(count),
                        "cell" to (newCell ?: ""),
                    ) to false
            }
            is NotFound -> {
                // Unknown codes are still recorded with the typed quantity, and that call resets
                // the field.
                engine.recordZoneCount(result.code, parseQuantity(settings, quantity))
                ctx.sideEffect(ScanStatus.NOT_FOUND)
                pending.value = ModuleStrings.format(texts.unknownCode, "code" to result.code) to true
            }
            is Ambiguous -> {
                ctx.sideEffect(ScanStatus.BLOCKED)
                pending.value =
                    ModuleStrings.format(texts.ambiguousProduct, "name" to result.names.joinToString()) to true
            }
            ResolveFailure.LOCKED -> {
                ctx.sideEffect(ScanStatus.BLOCKED)
                pending.value = texts.productBlocked to true
            }
            is Blocked -> {
                ctx.sideEffect(ScanStatus.BLOCKED)
                pending.value = texts.productBlocked to true
            }
            ResolveFailure.DISABLED -> {
                ctx.sideEffect(ScanStatus.BLOCKED)
                pending.value = texts.productDisabled to true
            }
            else -> Unit
        }
    } catch (e: JournalException) {
        ctx.sideEffect(ScanStatus.BLOCKED)
        pending.value = (e.message ?: "journal") to true
    }
}

/** Проводит операцию сессии из журнала и показывает результат; флаг занятости снимается всегда. */
suspend fun applySession(
    engine: StocktakeRepository,
    ctx: SessionState,
    session: PutawayState,
    strings: MessageBundle,
    texts: ModuleStrings,
    busy: MutableState<Boolean>,
    message: MutableState<Pair<String, Boolean>?>
) {
    // Busy is raised before any work, and the finally block clears it even on an early return or
    // exception.
    setFlag(busy, true)
    try {
        // Syncing first lets the query below see the latest journal.
        engine.syncEvents()
        // With no session id or no matching entry, the method returns without setting a message
        // and without the second sync.
        val sessionId = session.sessionId ?: return
        val entry = ctx.sessions.querySessionById(ctx.actor, sessionId).firstOrNull() ?: return
        // runCatching turns any failure into null, which the else branch reports with reason "?".
        val outcome = runCatching { ctx.applyEntry(entry) }.getOrNull()
        message.value =
            when (outcome) {
                is Applied -> strings.submittedNotice to false
                is Rejected -> ModuleStrings.format(texts.rejectedReason, "reason" to (outcome.code ?: "?")) to true
                is Pending -> texts.syncPending to true
                else -> ModuleStrings.format(texts.rejectedReason, "reason" to (outcome?.toString() ?: "?")) to true
            }
        // A second sync picks up the state left by the apply.
        engine.syncEvents()
    } finally {
        setFlag(busy, false)
    }
}

/** Инвентаризация: открытые и отправленные документы инвентаризации из журнала. */
@Composable
fun StocktakeContent(
    ctx: SessionState,
    strings: MessageBundle,
    sessionRepo: SessionStore,
    repo: CellStore,
    sheet: StocktakeSheet,
    stocktake: StocktakeState,
) {
    val texts = ctx.strings
    val scope = rememberCoroutineScope()
    val settings = ctx.meta.collectAsState()
    // Missing settings default to blind counting.
    val blind = settings.value?.settings?.getBoolean("stocktake.blind", true) ?: true
    // Cells keep the order of their first line and are recomputed only when the sheet instance
    // changes.
    val cells = remember(sheet) { sheet.lines().map { it.cell }.distinct() }
    val expandedCells = remember { mutableStateListOf<String>() }
    val extraCodes = remember { mutableStateListOf<String>() }
    val showConfirm = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val actor = ctx.actor
    // The flow is remembered per actor, so collectAsState does not resubscribe on each
    // recomposition.
    val entriesFlow = remember(actor) { ctx.sessions.querySessionsByWarehouse(actor) }
    val entries = entriesFlow.collectAsState(initial = emptyList())
    val activeStocktakes = repo.state.collectAsState()
    // An entry is listed only if it is a stocktake, has an id known to the active map and is open
    // or submitted.
    val openStocktakes =
        entries.value.filter { entry ->
            entry.kind == MoveType.STOCKTAKE.wire &&
                activeStocktakes.value.containsKey(entry.id) &&
                (entry.status == CellStatus.OPEN.wire || entry.status == CellStatus.SUBMITTED.wire)
        }
    // Коды товаров раскрытых ячеек плюс добавленные вручную.
    val selectedCodes =
        (sheet.lines().filter { expandedCells.contains(it.cell) }.map { it.code } + extraCodes).distinct()
    // In this mode, scans go to onStocktakeScan along with the sheet and the manually added codes.
    ScanEffect(ctx.scans) { event -> onStocktakeScan(ctx, strings, sheet, extraCodes, message, event) }
    TsdScaffold(
        strings.cellsTitle,
        { StocktakeActions(ctx, texts) },
        null,
        {
            StocktakeBody(
                openStocktakes,
                sheet,
                extraCodes,
                strings,
                activeStocktakes,
                texts,
                scope,
                sessionRepo,
                cells,
                expandedCells,
                message,
                blind,
                selectedCodes,
                stocktake,
                showConfirm,
            )
        },
    )
}

/**
 * Gives null when the key is absent, the value is not a primitive, or its content does not parse
 * as an Int.
 */
fun getIntOrNull(
    key: String,
    json: JsonObject
): Int? = (json[key] as? JsonPrimitive)?.intOrNull

/**
 * Gives null for an absent key, a non-primitive value or JSON null; numbers come back as their
 * text.
 */
fun getStringOrNull(
    key: String,
    json: JsonObject
): String? = (json[key] as? JsonPrimitive)?.contentOrNull
