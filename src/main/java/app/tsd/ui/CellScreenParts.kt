package app.tsd.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.applySession
import app.draw.ScanEvent
import app.i18n2.MessageBundle
import app.obveren.SessionState
import app.scan.ScanStatus
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeState
import app.tsd.BarcodeResolver
import app.tsd.CellStatus
import app.tsd.SnapshotMeta
import app.tsd.store.SessionStateEntity
import app.tsd.theme.TsdColors
import app.warehouse.ModuleStrings
import barcode.gs1.ElementType
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The cell sessions kept on this device, one store per signed-in identity. */
object CellStoreProvider {
    private val stores = ConcurrentHashMap<String, SessionStore>()

    fun storeFor(context: Context, identity: String): SessionStore =
        stores.getOrPut(identity) { SessionStore(File(context.filesDir, "cells-$identity.json")) }
}

/** One product [code] placed in [cell] on the stock sheet. */
data class SheetLine(val cell: String, val code: String, val qty: Double)

/** The sheet's placed lines, cell by cell in the layout's order. */
fun CellsView.lines(): List<SheetLine> =
    placed.flatMap { (productId, byCell) -> byCell.filterValues { it > 1e-9 }.map { (cell, qty) -> SheetLine(cell, productId, qty) } }
        .sortedWith(compareBy(naturalCellOrder<String>(cells)) { it.cell })

/** Loads the cell sessions kept on the device, then keeps the open stocktake's counts in step with the server. */
suspend fun watchStocktake(repo: SessionStore, engine: StocktakeRepository) {
    repo.getSnapshot()
    while (true) {
        if (engine.stateFlow.value.sessionId != null) runCatching { engine.syncEvents() }
        delay(2000L)
    }
}

/** Rebuilds the stock sheet from the saved copy and hands it to the cell rows. */
suspend fun refreshSheet(ctx: SessionState, sessionRepo: CellsViewModel, sheet: MutableState<CellsView>) {
    sheet.value = loadStockByProduct(ctx)
    sessionRepo.setView(sheet.value)
}

/** Rebuilds the cell rows from the stocktake's counts. */
fun syncStocktake(sessionRepo: CellsViewModel, current: State<StocktakeState>) {
    sessionRepo.syncFromStocktake(current.value)
}

/** Joins the stocktake of the open cell session, if any. */
suspend fun loadSession(closeState: State<CellCountState>, @Suppress("UNUSED_PARAMETER") ctx: SessionState, engine: StocktakeRepository) {
    val sessionId = closeState.value.sessionId ?: return
    engine.resume(sessionId)
}

/** A scan on the stocktake start: a bin label adds the bin's products, a product code adds that product. */
suspend fun onStocktakeScan(
    ctx: SessionState,
    strings: MessageBundle,
    sheet: CellsView,
    extraCodes: SnapshotStateList<String>,
    message: MutableState<Pair<String, Boolean>?>,
    event: ScanEvent,
) {
    val parsed = event.parse(ctx.parseOptions()) ?: return ctx.sideEffect(ScanStatus.NOT_FOUND)
    if (parsed.kind == ElementType.CELL) {
        val cell = parsed.cellCode ?: parsed.code
        val codes = sheet.lines().filter { it.cell == cell }.map { it.code }
        if (codes.isEmpty()) {
            ctx.sideEffect(ScanStatus.CELL_WRONG)
            message.value = MessageBundle.format(strings.cellNotInLayout, "cell" to cell) to true
            return
        }
        codes.filterNot { it in extraCodes }.forEach { extraCodes.add(it) }
        ctx.sideEffect(ScanStatus.OK)
        message.value = MessageBundle.format(strings.cellSelected, "cell" to cell) to false
        return
    }
    val product = ctx.snapshot.getProductsByBarcodes(ctx.scope, BarcodeResolver.candidateCodes(parsed.code)).firstOrNull()
    if (product == null) {
        ctx.sideEffect(ScanStatus.NOT_FOUND)
        message.value = ModuleStrings.format(ctx.strings.unknownCode, "code" to parsed.code) to true
        return
    }
    if (product.id !in extraCodes) extraCodes.add(product.id)
    ctx.sideEffect(ScanStatus.OK)
    message.value = MessageBundle.format(strings.scannedList, "list" to extraCodes.joinToString()) to false
}

/** Tells the stocktake's new state: submitted, posted or cancelled. */
fun announceStatus(
    status: CellStatus,
    texts: ModuleStrings,
    strings: MessageBundle,
    message: MutableState<Pair<String, Boolean>?>,
) {
    when (status) {
        CellStatus.OPEN -> Unit
        CellStatus.SUBMITTED -> message.value = strings.submittedNotice to false
        CellStatus.POSTED -> message.value = strings.postedNotice to false
        CellStatus.CANCELLED -> message.value = texts.statusCancelled to true
    }
}

/** The putaway bar's actions: typing codes in, and back. */
@Composable
fun RowScope.PutawayActions(ctx: SessionState, useEnter: MutableState<Boolean>, texts: ModuleStrings) {
    TextButton({ useEnter.value = !useEnter.value }, Modifier.testTag("tsd-cells-enter-toggle")) { Text(texts.codeLabel) }
    TextButton(ctx.onBack, Modifier.testTag("tsd-cells-back")) { Text(texts.back) }
}

/** The stocktake bar's action: back. */
@Composable
fun RowScope.StocktakeActions(ctx: SessionState, texts: ModuleStrings) {
    TextButton(ctx.onBack, Modifier.testTag("tsd-cells-back")) { Text(texts.back) }
}

/** Closes [flag]'s dialog. */
@Composable
fun DialogCancelButton(flag: MutableState<Boolean>, texts: ModuleStrings) {
    TextButton({ flag.value = false }) { Text(texts.cancel) }
}

/** How many lines on record were not found in the bin, and the question to finish it. */
@Composable
fun MissingItemsText(missing: Int, @Suppress("UNUSED_PARAMETER") canFinish: Boolean, strings: MessageBundle, row: CellCountRow) {
    Column {
        Text(MessageBundle.format(strings.finishCellQuestion, "cell" to row.code))
        Text(MessageBundle.format(strings.finishCellMissing, "n" to missing), Modifier.testTag("tsd-cells-missing"))
    }
}

/** Finishes the current bin: the lines not found count as zero and the next open bin is chosen. */
@Composable
fun FinishCellButton(
    scope: CoroutineScope,
    showMissing: MutableState<Boolean>,
    sessionRepo: CellsViewModel,
    strings: MessageBundle,
    ctx: SessionState,
    scannedCell: MutableState<String?>,
    message: MutableState<Pair<String, Boolean>?>,
    texts: ModuleStrings,
) {
    TextButton(
        onClick = {
            showMissing.value = false
            scope.launch {
                val next = sessionRepo.startRecount()
                scannedCell.value = null
                ctx.sideEffect(ScanStatus.OK)
                message.value = (next?.let { MessageBundle.format(strings.nextCell, "cell" to it) } ?: strings.allCellsCounted) to false
            }
        },
        modifier = Modifier.testTag("tsd-cells-finish-confirm"),
    ) { Text(texts.dialogConfirmLabel) }
}

/** Cancels the stocktake session and leaves the screen. */
@Composable
fun CloseCellButton(
    scope: CoroutineScope,
    showClose: MutableState<Boolean>,
    engine: StocktakeRepository,
    ctx: SessionState,
    texts: ModuleStrings,
) {
    TextButton(
        onClick = {
            showClose.value = false
            scope.launch {
                engine.cancel()
                ctx.onBack()
            }
        },
        modifier = Modifier.testTag("tsd-session-cancel-confirm"),
    ) { Text(texts.yes) }
}

/** The question before the session is cancelled. */
@Composable
fun CloseCellText(texts: ModuleStrings) {
    Text(texts.cancelText)
}

/** The putaway by bins of the open session: the current bin, its lines, the tabs and the finish buttons. */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
fun PutawayBody(
    cloudEnabled: Boolean,
    texts: ModuleStrings,
    currentCell: StocktakeState,
    status: CellStatus,
    strings: MessageBundle,
    ctx: SessionState,
    isOpenCell: Boolean,
    session: CellCountState,
    currentCellName: String?,
    matchOnExactCellScan: Boolean,
    scannedCell: MutableState<String?>,
    useEnter: MutableState<Boolean>,
    settings: State<SnapshotMeta?>,
    code: MutableState<String>,
    direct: MutableState<String>,
    message: MutableState<Pair<String, Boolean>?>,
    checkableCell: Boolean,
    row: CellCountRow?,
    showMissing: MutableState<Boolean>,
    scope: CoroutineScope,
    sessionRepo: CellsViewModel,
    mode: MutableState<ActionStore>,
    canFinish: Boolean,
    showClose: MutableState<Boolean>,
    engine: StocktakeRepository,
    showConfirm: MutableState<Boolean>,
) {
    val busy = remember { mutableStateOf(false) }
    val labels = session.rows.filter { it.differences.isNotEmpty() }
    Column(Modifier.fillMaxSize()) {
        if (!cloudEnabled) Text(texts.offlineHint, Modifier.padding(horizontal = 16.dp), color = TsdColors.error)
        Text(
            currentCellName?.let { MessageBundle.format(strings.countingCell, "cell" to it) } ?: strings.noCurrentCell,
            Modifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-cells-current"),
        )
        if (currentCellName != null && !checkableCell) {
            Text(MessageBundle.format(strings.scanCellFirst, "cell" to currentCellName), Modifier.padding(horizontal = 16.dp))
        }
        Text(
            MessageBundle.format(strings.progressFormat, "done" to session.doneCount(), "total" to session.rows.size),
            Modifier.padding(horizontal = 16.dp).testTag("tsd-cells-progress"),
        )
        if (isOpenCell) Text(strings.sessionClosed, Modifier.padding(horizontal = 16.dp), color = TsdColors.error)
        if (useEnter.value) {
            CellCodeInputs(ctx, busy.value, false, null, {}, code.value) { code.value = it }
            if (settings.value?.settings?.isManualQtyAllowed() != false) {
                OutlinedTextField(
                    value = direct.value,
                    onValueChange = { direct.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).testTag("tsd-cells-qty"),
                    label = { Text(texts.quantity) },
                    singleLine = true,
                )
            }
        }
        message.value?.let { (text, isError) ->
            Text(text, Modifier.padding(horizontal = 16.dp).testTag("tsd-cells-message"), color = if (isError) TsdColors.error else androidx.compose.ui.graphics.Color.Unspecified)
        }
        TabRow(selectedTabIndex = mode.value.ordinal) { CellsModeTabs(mode, strings, false, labels) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            cellsCountItems(
                null, false, busy.value, status, session, labels, mode, strings, currentCell, scope, sessionRepo,
                !matchOnExactCellScan, currentCellName,
            )
        }
        HorizontalDivider()
        Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(
                onClick = {
                    // A bin with lines on record not yet counted asks first.
                    if (row != null && row.expected.keys.any { it !in row.counted }) showMissing.value = true
                    else scope.launch {
                        val next = sessionRepo.startRecount()
                        scannedCell.value = null
                        message.value = (next?.let { MessageBundle.format(strings.nextCell, "cell" to it) } ?: strings.allCellsCounted) to false
                    }
                },
                modifier = Modifier.weight(1f).testTag("tsd-cells-finish-cell"),
                enabled = !isOpenCell && row != null && !busy.value,
            ) { Text(strings.cellCounted) }
            OutlinedButton({ showClose.value = true }, Modifier.testTag("tsd-session-cancel"), enabled = !isOpenCell && !busy.value) {
                Text(texts.cancel)
            }
            Button(
                onClick = { showConfirm.value = true },
                modifier = Modifier.testTag("tsd-cells-submit"),
                enabled = canFinish && !isOpenCell && !busy.value,
            ) { Text(texts.submitLabel) }
        }
    }
    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            confirmButton = {
                TextButton({
                    showConfirm.value = false
                    scope.launch { applySession(engine, ctx, session, strings, texts, busy, message) }
                }, Modifier.testTag("tsd-cells-submit-confirm")) { Text(texts.yes) }
            },
            dismissButton = { DialogCancelButton(showConfirm, texts) },
            text = { Text(texts.submitConfirm) },
        )
    }
}

/** The stocktake start: the started stocktakes to go on with, and the bins of the sheet to count anew. */
@Suppress("LongParameterList")
@Composable
fun StocktakeBody(
    openStocktakes: List<SessionStateEntity>,
    sheet: CellsView,
    extraCodes: SnapshotStateList<String>,
    strings: MessageBundle,
    activeStocktakes: State<Map<String, CellSessionMeta>>,
    texts: ModuleStrings,
    scope: CoroutineScope,
    sessionRepo: CellsViewModel,
    cells: List<String>,
    expandedCells: SnapshotStateList<String>,
    message: MutableState<Pair<String, Boolean>?>,
    blind: Boolean,
    selectedCodes: List<String>,
    stocktake: StocktakeState,
    showConfirm: MutableState<Boolean>,
) {
    // The bins to count: every bin holding one of the chosen products.
    val scopeCells = sheet.lines().filter { it.code in selectedCodes }.map { it.cell }.distinct()
    Column(Modifier.fillMaxSize()) {
        message.value?.let { (text, isError) ->
            Text(text, Modifier.padding(horizontal = 16.dp).testTag("tsd-stocktake-message"), color = if (isError) TsdColors.error else androidx.compose.ui.graphics.Color.Unspecified)
        }
        if (stocktake.pendingOps > 0) Text(MessageBundle.format(strings.pendingSend, "n" to stocktake.pendingOps), Modifier.padding(horizontal = 16.dp))
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            if (openStocktakes.isNotEmpty()) item { Text(strings.startedStocktakes, Modifier.padding(16.dp, 8.dp)) }
            items(openStocktakes) { entry ->
                val cellCount = activeStocktakes.value[entry.id]?.scopeCells?.size ?: 0
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(MessageBundle.format(strings.cellCount, "n" to cellCount), Modifier.weight(1f))
                    TextButton({ scope.launch { sessionRepo.applyView(entry.id, sheet) } }, Modifier.testTag("tsd-stocktake-continue-${entry.id}")) {
                        Text(strings.continueLabel)
                    }
                }
            }
            item { Text(strings.newStocktake, Modifier.padding(16.dp, 8.dp)) }
            item { Text(strings.chooseZones, Modifier.padding(horizontal = 16.dp)) }
            items(cells) { cell ->
                val expanded = cell in expandedCells
                Text(
                    MessageBundle.format(strings.currentCellFormat, "cell" to cell),
                    Modifier.fillMaxWidth().clickable { if (expanded) expandedCells.remove(cell) else expandedCells.add(cell) }
                        .padding(16.dp, 6.dp).testTag("tsd-stocktake-cell-$cell"),
                )
                if (expanded) {
                    sheet.lines().filter { it.cell == cell }.forEach { line ->
                        // A blind count hides the quantities on record.
                        Text(if (blind) line.code else "${line.code} · ${formatQty(line.qty)}", Modifier.padding(start = 32.dp))
                    }
                }
            }
        }
        if (extraCodes.isNotEmpty()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                Text(MessageBundle.format(strings.scannedList, "list" to extraCodes.joinToString()), Modifier.weight(1f))
                TextButton({ extraCodes.clear() }) { Text(strings.clear) }
            }
        }
        Button(
            onClick = { showConfirm.value = true },
            modifier = Modifier.fillMaxWidth().padding(12.dp).testTag("tsd-stocktake-start"),
            enabled = scopeCells.isNotEmpty(),
        ) { Text(MessageBundle.format(strings.startWithCells, "n" to scopeCells.size)) }
    }
    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            confirmButton = {
                TextButton({
                    showConfirm.value = false
                    scope.launch { sessionRepo.recordCount(scopeCells, sheet, blind) }
                }, Modifier.testTag("tsd-stocktake-start-confirm")) { Text(texts.yes) }
            },
            dismissButton = { DialogCancelButton(showConfirm, texts) },
            text = { Text(if (blind) strings.blindRecount else strings.openRecount) },
        )
    }
}
