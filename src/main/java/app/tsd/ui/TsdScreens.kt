/*
 * Renders the warehouse cell screens of a handheld terminal and routes each scan through them.
 * TaskContent builds one CellsController per session, warehouse and move type, then feeds it
 * document lines, stock and the online flag. It hands scan events to processScanStep, which sends
 * them to handleProductScan in find mode, to handleCellScan for cells, or to computePickResult for
 * products. Each of these paths ends by reporting a ScanStatus and setting the shared message pair
 * of text and error flag. resolveScan finishes and posts the document while a posting flag
 * disables input. CellsRecountScreen runs a separate cell-by-cell stocktake, and
 * loadStockByProduct builds the cell stock both screens start from.
 */
package app.tsd.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.core.localeForTag
import app.scan.ScanStatus
import app.barcode.CameraScanner as CameraPreview
import app.barcode.ScanMode
import app.scanner.i18n.scannerStrings as cameraStrings
import app.tsd.cells.CellsStrings
import app.tsd.common.CollectScans
import app.tsd.common.PutawayCellAdvisor
import app.tsd.common.TsdScaffold
import app.tsd.common.cellsStrings
import app.tsd.common.parseCellPlan
import app.tsd.common.parseProductPlan
import app.tsd.journal.PostAccepted
import app.tsd.journal.PostConflict
import app.tsd.journal.PostRejected
import app.sync2.JournalException
import barcode.gs1.InputSource
import app.tsd.scan.ParsedScan
import app.tsd.scan.ScanKind
import app.draw.ScanEvent
import app.obveren.SessionState
import app.tsd.store.ApiSuccess
import app.tsd.store.DocumentStatus
import app.tsd.MoveType
import app.tsd.TsdProduct as Product
import app.tsd.JsonObjects.getDouble as jsonDouble
import app.tsd.JsonObjects.getString as jsonString
import app.tsd.JsonObjects.parseObject as parseJsonObject
import com.lanmevia.tsd.shell.ui.titleFor
import app.tsd.store.ProductAmbiguous
import app.tsd.store.ProductBlocked
import app.tsd.store.ProductFound
import app.tsd.store.ProductLookup
import app.tsd.store.ProductNotFound
import app.tsd.store.ProductUnavailable
import app.tsd.store.SessionMeta
import app.tsd.strings.TsdStrings
import app.tsd.theme.TsdPalette
import app.i18n2.MessageBundle
import app.stocktake.Item
import app.stocktake.ResolveService
import app.stocktake.StocktakeRepository
import barcode.gs1.ElementType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Scan statuses whose message is shown as an error. */
val tsdEditableStatuses = setOf(
    ScanStatus.BLOCKED, ScanStatus.CELL_WRONG, ScanStatus.CELL_REQUIRED,
    ScanStatus.MARKING_WRONG, ScanStatus.DUPLICATE, ScanStatus.NOT_FOUND,
)

/** Cell work screen, shared by putaway and stocktake; the mode is `ctx.moveType`. */
@Composable
fun TaskContent(ctx: SessionState) {
    val context = LocalContext.current
    val strings = ctx.strings
    // Strings, catalog, API and controller are remembered under keys, so each is rebuilt only when
    // its key changes; a new session, warehouse or move type gives a fresh controller with empty
    // state.
    val t = remember(ctx.locale) { cellsStrings(ctx.locale) }
    val catalog = remember(ctx.warehouse.key) { CellCatalogs.get(context, ctx.warehouse.key) }
    val api = remember(ctx.warehouse) { CellsApi(ctx.http, ctx.warehouse.extendedCells) }
    val controller = remember(ctx.sessionId, ctx.warehouse, ctx.moveType) {
        // The trailing lambda hands the controller a way to rebuild stock from the session
        // snapshot and cell plan through loadStockByProduct.
        CellsController(ctx.moveType, ctx.warehouse, ctx.documents, catalog, api) { loadStockByProduct(ctx) }
    }
    val state = controller.state.collectAsState()
    val online = ctx.online.collectAsState()
    val meta = ctx.meta.collectAsState()
    // Putaway requires a cell scan unless the session settings set this flag to false; missing
    // meta or settings also count as true.
    val requireScanOnPutaway = meta.value?.settings?.getBoolean("cells.requireScanOnPutaway", true) ?: true
    val scope = rememberCoroutineScope()
    val isPutaway = ctx.moveType == MoveType.PUTAWAY

    val documentId = state.value.documentId
    // The flow is rebuilt only when the document id changes; while there is no document it is a
    // flow of null, so the collected state stays null.
    val documentFlow = remember(documentId) {
        val id = state.value.documentId
        if (id != null) ctx.documents.document(ctx.warehouse, id) else flowOf(null)
    }
    val document = documentFlow.collectAsState(null)
    // Same keying as the document flow; without a document the lines are an empty list.
    val linesFlow = remember(documentId) {
        val id = state.value.documentId
        if (id != null) ctx.documents.lines(ctx.warehouse, id) else flowOf(emptyList())
    }
    val lines = linesFlow.collectAsState(emptyList())
    // Re-runs whenever the line list or the document revision changes, so the controller sees both
    // new lines and status-only updates of the document.
    LaunchedEffect(lines.value, document.value?.revision) {
        controller.onDocument(lines.value, document.value)
    }
    // Keyed on the controller, so start runs once per controller; a new session or move type
    // starts the new controller.
    LaunchedEffect(controller) { controller.start(ctx) }
    // A changed cell plan in the session meta triggers a stock rebuild; the effect also runs once
    // on first composition.
    LaunchedEffect(meta.value?.cellsJson) { controller.reloadStock() }
    // Keyed on both controller and online flag, so a new controller gets the current online state
    // and later changes are forwarded.
    LaunchedEffect(controller, isTrue(online)) { controller.setOnline(isTrue(online)) }

    val products = remember { mutableStateOf(emptyMap<String, Product>()) }
    // Only putaway gets a cell advisor; in stocktake the advisor is null and no suggestion line is
    // shown.
    val advisor: CellAdvisor? = remember(isPutaway) { if (isPutaway) PutawayCellAdvisor else null }
    // The advisor is refreshed when the line count, stock or either current cell changes, not on
    // every state change such as the last scanned quantity.
    LaunchedEffect(
        state.value.lines.size,
        state.value.stock,
        state.value.sourceCell,
        state.value.targetCell,
    ) {
        advisor?.update(state.value, products.value, ctx)
    }
    // Screen-local UI state: mode, text fields, posting flag, message pair of text and error flag,
    // dialog and camera toggles, and the latest find result. It is remembered without keys, so it
    // survives a controller rebuild.
    val mode = remember { mutableStateOf(CellsMode.WORK) }
    val codeText = remember { mutableStateOf("") }
    // The quantity field starts at "1" and processScanStep resets it to "1" after reading a typed
    // quantity.
    val qtyText = remember { mutableStateOf("1") }
    val posting = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val showCamera = remember { mutableStateOf(false) }
    val showConfirm = remember { mutableStateOf(false) }
    // When true, the next cell scan goes to scanPickCell instead of the regular cell step;
    // handleCellScan and computePickResult clear it.
    val awaitingCell = remember { mutableStateOf(false) }
    val findResult = remember { mutableStateOf<FindResult?>(null) }

    // Every scan event of the session is sent through processScanStep with the current state
    // holders, so the mode in effect at scan time decides how the scan is handled.
    CollectScans(ctx.scans) { event ->
        processScanStep(
            ctx, strings, mode, t, api, message, state, findResult, online, products,
            controller, requireScanOnPutaway, awaitingCell, meta, qtyText, event,
        )
    }

    val status = state.value.status
    // A closed document disables the input row and the work buttons below.
    val closed = state.value.status.closed
    val closedText = if (isPutaway) t.closedPutaway else t.closedStocktake
    // When the document becomes closed, a neutral message replaces whatever was shown, worded for
    // putaway or stocktake.
    LaunchedEffect(status) {
        if (status.closed) message.value = closedText to false
    }
    // Product ids are shown by name once loaded into products, otherwise as the raw id.
    val nameOf: (String) -> String = { resolveProductName(it, products) }

    TsdScaffold(
        strings.titleFor(ctx.moveType),
        {
            // Refresh is disabled offline and while a post is running.
            TextButton(
                onClick = { scope.launch { controller.reloadStock() } },
                enabled = isTrue(online) && !posting.value,
            ) { Text(strings.refresh) }
        },
        null,
        {
            Column(Modifier.fillMaxSize()) {
                // The message pair is (text, isError); errors use the palette's error colour.
                message.value?.let { (text, isError) ->
                    Text(
                        text,
                        Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        color = if (isError) TsdPalette.Error else MaterialTheme.colorScheme.onSurface,
                    )
                }
                // The camera preview is shown only while toggled on; its scans reach the app
                // through ctx.onCameraScan.
                if (showCamera.value) CameraScanner(ctx)
                // Input is disabled while posting or once the document is closed; the quantity
                // field shows when the session allows it or when no settings are loaded yet.
                ScanInputRow(
                    ctx,
                    posting.value || closed,
                    meta.value?.settings?.qtyInputEnabled() ?: true,
                    codeText.value,
                    { codeText.value = it },
                    qtyText.value,
                    { qtyText.value = it },
                )
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    TextButton(onClick = { showCamera.value = !showCamera.value }) { Text(strings.camera) }
                    // Back appears only outside work mode and always returns to work mode.
                    if (mode.value != CellsMode.WORK) {
                        TextButton(onClick = { mode.value = CellsMode.WORK }) { Text(strings.back) }
                    }
                }
                when (mode.value) {
                    // In work mode the list's callbacks switch mode, launch controller actions on
                    // the screen's scope, or open the cancel confirmation.
                    CellsMode.WORK -> CellsWorkList(
                        t, state.value, isPutaway, posting.value || closed, advisor, requireScanOnPutaway, nameOf,
                        { mode.value = CellsMode.FIND },
                        { mode.value = CellsMode.LINES },
                        { scope.launch { controller.clearCell() } },
                        { scope.launch { controller.undo() } },
                        { showConfirm.value = true },
                        {
                            scope.launch {
                                // Finish passes the status captured in this composition;
                                // resolveScan calls finish on the controller only when that status
                                // is OPEN.
                                resolveScan(
                                    status, controller, ctx, t, scope, closedText, strings, state, posting,
                                    online, message,
                                )
                            }
                        },
                    )
                    CellsMode.FIND -> FindCellsBar(t, findResult.value, nameOf)
                    // The lines view's own undo runs the same controller undo as the work list.
                    CellsMode.LINES -> CellsWorkHeader(strings, t, state.value, nameOf) {
                        scope.launch { controller.undo() }
                    }
                }
            }
        },
    )
    if (showConfirm.value) {
        // Cancelling the work needs a confirmation; the dialog closes before the cancel is
        // launched, and both dismissal paths simply hide it.
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showConfirm.value = false
                    scope.launch { controller.cancel() }
                }) { Text(strings.yes) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm.value = false }) { Text(strings.no) }
            },
            text = { Text(strings.cancelConfirm) },
        )
    }
}

/** Cell scan: either the regular cell step or the cell for a pending pick. */
suspend fun handleCellScan(
    controller: CellsController,
    requireScan: Boolean,
    awaitingCell: MutableState<Boolean>,
    ctx: SessionState,
    products: MutableState<Map<String, Product>>,
    t: CellsStrings,
    message: MutableState<Pair<String, Boolean>?>,
    warehouse: String?,
    cell: String,
    fromScanner: Boolean,
) {
    // Without a pending pick the scan is the regular source or target cell step.
    if (!awaitingCell.value) {
        val outcome = controller.scanCell(warehouse, cell, fromScanner, requireScan)
        showScanResult(ctx, t, products, message, outcome)
        return
    }
    // For a pending pick, products not yet loaded on screen are looked up in the session snapshot
    // by id.
    val outcome = controller.scanPickCell(warehouse, cell, fromScanner, requireScan) { productId ->
        products.value[productId] ?: ctx.snapshot.getProductById(ctx.scope, productId)
    }
    // A rejected pick cell keeps the pick pending so the operator can scan another cell, except
    // when the cell holds nothing, which ends the wait. Any other status, success included, also
    // ends it.
    if (outcome.status in tsdEditableStatuses) {
        if (outcome.reason == ScanReason.NOTHING_IN_CELL) awaitingCell.value = false
    } else {
        awaitingCell.value = false
    }
    showScanResult(ctx, t, products, message, outcome)
}

private fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

private fun isTrue(flag: State<Boolean>): Boolean {
    return flag.value
}

/** Find mode: shows where a product lies or what a cell holds; refined from the server when online. */
suspend fun handleProductScan(
    ctx: SessionState,
    t: CellsStrings,
    api: CellsApi,
    strings: TsdStrings,
    message: MutableState<Pair<String, Boolean>?>,
    state: State<CellsWorkState>,
    findResult: MutableState<FindResult?>,
    online: State<Boolean>,
    products: MutableState<Map<String, Product>>,
    scan: ParsedScan,
) {
    // Anything that is not a cell scan is looked up as a product; cell scans continue below to
    // show a cell's contents.
    if (scan.kind != ScanKind.CELL) {
        when (val outcome = ProductLookup.lookup(ctx.snapshot, ctx.scope, scan)) {
            is ProductFound -> {
                val product = outcome.product
                // The product is cached so nameOf can show its name later.
                products.value = products.value + (product.id to product)
                val stock = state.value.stock
                val productId = product.id
                val cells = stock.cellsOf(productId)
                val unplaced = stock.unplacedQty(productId)
                val stockQty = ctx.snapshot.getStockQuantity(ctx.scope, productId)
                // A local answer from the cached stock is shown at once, with the flag false,
                // before any server call.
                findResult.value = ProductFindResult(product, cells, unplaced, stockQty, false)
                ctx.onStatus(ScanStatus.OK)
                message.value = null
                // Offline the local answer is final.
                if (!isTrue(online)) return
                val response = api.client.post(
                    "cells/where",
                    api.request(ctx.warehouse.code, mapOf("productId" to product.id)),
                    emptyMap(),
                ) { it }
                // A failed call, a body that is not a JSON object or no entry for this product
                // leaves the local result in place.
                val body = (response as? ApiSuccess)?.body as JsonObject? ?: return
                val entry = (body["products"] as? JsonObject)?.get(product.id) as? JsonObject ?: return
                var cellList: List<CellQty> = emptyList()
                // Cell entries without a code are dropped, and a missing quantity counts as 0.0.
                val parsed = (entry["cells"] as? JsonArray)?.mapNotNull { element ->
                    val obj = element as? JsonObject
                    val code = obj?.let { jsonString(it, "code") }
                    if (obj != null && code != null) CellQty(code, jsonDouble("qty", obj) ?: 0.0) else null
                }
                // When the entry has no cells array the list stays empty rather than keeping the
                // local cells.
                if (parsed != null) cellList = parsed
                var unplacedOnline = 0.0
                (entry["unplaced"] as? JsonPrimitive)?.content?.toDoubleOrNull()?.let { unplacedOnline = it }
                val stockOnline = (entry["stock"] as? JsonPrimitive)?.content?.toDoubleOrNull()
                // The server answer replaces the local one and is marked true.
                findResult.value = ProductFindResult(product, cellList, unplacedOnline, stockOnline, true)
            }
            is ProductNotFound -> {
                ctx.onStatus(ScanStatus.NOT_FOUND)
                message.value = strings.format(strings.productNotFound, "code" to outcome.code) to true
            }
            is ProductAmbiguous -> {
                ctx.onStatus(ScanStatus.BLOCKED)
                // All candidate names are listed, comma-separated by joinToString's default
                // separator.
                val names = outcome.products.joinToString { it.name }
                message.value = strings.format(strings.productAmbiguous, "name" to names) to true
            }
            is ProductBlocked -> {
                ctx.onStatus(ScanStatus.BLOCKED)
                message.value = strings.scanNotAllowed to true
            }
            is ProductUnavailable -> {
                ctx.onStatus(ScanStatus.BLOCKED)
                message.value = strings.productUnavailable to true
            }
            else -> return
        }
        return
    }
    // The cell code embedded in the scan wins over the raw code.
    val cell = scan.cellCode ?: scan.code
    val warehouse = scan.whId
    // A scan naming another warehouse is rejected; a scan with no warehouse id is accepted for the
    // current one.
    if (warehouse != null && warehouse != ctx.warehouse.code) {
        ctx.onStatus(ScanStatus.CELL_WRONG)
        message.value = t.wrongWarehouse to true
        return
    }
    // Local cell contents are shown first and refined from the server when online, as for
    // products.
    val contents = state.value.stock.contentsOf(cell)
    findResult.value = CellFindResult(cell, contents, false)
    ctx.onStatus(ScanStatus.OK)
    message.value = null
    if (!isTrue(online)) return
    val response = api.client.post(
        "cells/where",
        api.request(ctx.warehouse.code, mapOf("cell" to cell)),
        emptyMap(),
    ) { it }
    val body = (response as? ApiSuccess)?.body as JsonObject? ?: return
    // Items without a product id are dropped, and a missing quantity counts as 0.0; a missing
    // items array gives an empty list.
    val items = (body["items"] as? JsonArray)?.mapNotNull { element ->
        val obj = element as? JsonObject
        val productId = obj?.let { jsonString(it, "productId") }
        if (obj != null && productId != null) CellItem(productId, jsonDouble("qty", obj) ?: 0.0) else null
    } ?: emptyList()
    val known = products.value
    // Products the screen has not loaded yet are fetched from the snapshot by id so the list can
    // show names; ids the snapshot does not know keep showing as raw ids.
    val missing = items.map { it.productId }.filter { !products.value.containsKey(it) }
    val loaded = ArrayList<Pair<String, Product>>()
    for (productId in missing) {
        val product = ctx.snapshot.getProductById(ctx.scope, productId)
        if (product != null) loaded.add(productId to product)
    }
    products.value = known + loaded
    findResult.value = CellFindResult(cell, items, true)
}

/** Checks a product scan against the current cell work state and remembers it as the last scan. */
suspend fun computePickResult(
    controller: CellsController,
    products: MutableState<Map<String, Product>>,
    awaitingCell: MutableState<Boolean>,
    ctx: SessionState,
    t: CellsStrings,
    message: MutableState<Pair<String, Boolean>?>,
    product: Product,
    qty: Double,
    marking: String?,
) {
    // The product is cached for name display, and any pending pick-cell wait ends because a new
    // product scan was made.
    products.value = products.value + (product.id to product)
    awaitingCell.value = false
    val flow = controller.mutableState
    val current = flow.value
    // The checks run in order and the first match wins: closed document, missing source cell in
    // stocktake, missing marking, duplicate marking, then quantity limits.
    val outcome: ScanOutcome = if (current.status.closed) {
        ScanOutcome(ScanStatus.BLOCKED, ScanReason.CLOSED)
    } else {
        val putaway = controller.isPutaway
        val source = current.sourceCell
        if (!putaway && source == null) {
            ScanOutcome(ScanStatus.CELL_REQUIRED, ScanReason.SCAN_FROM)
        } else if (product.marking && marking == null) {
            ScanOutcome(ScanStatus.MARKING_WRONG, ScanReason.NEED_MARKING, mapOf("name" to product.name))
        } else if (marking != null && (marking in current.lastMarkings ||
                flow.value.lines
                    .filter { !it.rejected && marking in it.markings }
                    .sumOf { if (it.qty > 0.0) 1 else -1 } > 0)
        ) {
            ScanOutcome(ScanStatus.DUPLICATE, ScanReason.DUPLICATE)
        } else {
            val productId = product.id
            val sameProduct = current.lastProduct?.id == productId
            // A marked unit always adds 1 whatever qty says.
            val step = if (marking != null) 1.0 else qty
            // Repeating the same product accumulates: last qty 2.0 plus a step of 3.0 gives 5.0. A
            // different product starts again from the step alone.
            val total = roundQty((if (sameProduct) current.lastQty else 0.0) + step)
            val markings = (if (!sameProduct) emptyList() else current.lastMarkings) + listOfNotNull(marking)
            // The running scan is stored even when the limit checks below report OVER_PLAN.
            flow.update { it.copy(lastProduct = product, lastQty = total, lastMarkings = markings) }
            val stock = current.stock
            // In stocktake the total may not exceed the product's quantity in the source cell,
            // with a 1e-09 tolerance for rounding. With 4.0 in the cell, a total of 5.0 gives
            // OVER_SOURCE; 4.0 passes. The check is skipped when no cell stock is known.
            if (!putaway && stock.byCell.isNotEmpty() && total > stock.qtyIn(productId, source!!) + 1e-09) {
                ScanOutcome(
                    ScanStatus.OVER_PLAN,
                    ScanReason.OVER_SOURCE,
                    mapOf(
                        "cell" to source,
                        "qty" to formatQty(stock.qtyIn(productId, source).coerceAtLeast(0.0)),
                    ),
                )
            } else if (putaway && stock.byCell.isNotEmpty() && stock.unplaced.isNotEmpty() &&
                total > stock.unplacedQty(productId) + 1e-09
            ) {
                ScanOutcome(
                    ScanStatus.OVER_PLAN,
                    ScanReason.OVER_UNPLACED,
                    mapOf("qty" to formatQty(stock.unplacedQty(productId))),
                )
            } else {
                ScanOutcome(
                    ScanStatus.OK,
                    ScanReason.PICK_CELL,
                    mapOf("name" to product.name, "qty" to formatQty(total)),
                )
            }
        }
    }
    showScanResult(ctx, t, products, message, outcome)
}

/** Reports the scan status and shows the message for the outcome's reason. */
private fun showScanResult(
    ctx: SessionState,
    t: CellsStrings,
    products: MutableState<Map<String, Product>>,
    message: MutableState<Pair<String, Boolean>?>,
    outcome: ScanOutcome,
) {
    // The message template is chosen by the reason's ordinal, so this mapping depends on the
    // declaration order of the reason enum; an ordinal beyond 16 throws.
    ctx.onStatus(outcome.status)
    val nameOf: (String) -> String = { resolveProductName(it, products) }
    val params = outcome.params
    val text = when (outcome.reason.ordinal) {
        0 -> formatMessage(t, params, nameOf, t.pickCell)
        1 -> formatMessage(t, params, nameOf, t.placed)
        2 -> formatMessage(t, params, nameOf, t.taken)
        3 -> formatMessage(t, params, nameOf, t.needMarking)
        4 -> t.duplicate
        5 -> formatMessage(t, params, nameOf, t.overSource)
        6 -> formatMessage(t, params, nameOf, t.overUnplaced)
        7 -> t.scanFrom
        8 -> t.wrongWarehouse
        9 -> formatMessage(t, params, nameOf, t.cellSet)
        10 -> t.closed
        11 -> formatMessage(t, params, nameOf, t.cellBlocked)
        12 -> formatMessage(t, params, nameOf, t.cellUnknown)
        13 -> t.nothingInCell
        14 -> t.noDocument
        15 -> formatMessage(t, params, nameOf, t.moved)
        // The done message gets the skipped text appended only when the skipped parameter parses
        // to a positive number; a missing or non-numeric value counts as 0.
        16 -> {
            val done = formatMessage(t, params, nameOf, t.done)
            val skipped = params["skipped"]?.toIntOrNull() ?: 0
            done + (if (skipped > 0) " " + formatMessage(t, params, nameOf, t.doneSkipped) else "")
        }
        else -> throw NoWhenBranchMatchedException()
    }
    // The message is flagged as an error exactly when the status is in tsdEditableStatuses.
    message.value = text to (outcome.status in tsdEditableStatuses)
}

@Composable
fun LabeledText(text: String, tag: String) {
    // Secondary text at reduced alpha, tagged for UI tests.
    Text(
        text,
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp).testTag(tag),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Camera scanner; asks for the camera permission on first show. */
@Composable
fun CameraScanner(ctx: SessionState) {
    val context = LocalContext.current
    // The permission check runs once per composition of this scanner; later changes come only from
    // the launcher result.
    val granted = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    val denied = remember { mutableStateOf(false) }
    // The request result sets both flags, so a denial shows the denied text and a later grant
    // shows the preview.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted.value = ok
        denied.value = !ok
    }
    // Runs once when the scanner first appears and asks only if the permission is missing; until
    // the answer arrives neither preview nor denial text is shown.
    LaunchedEffect(Unit) {
        if (!granted.value) launcher.launch(Manifest.permission.CAMERA)
    }
    if (granted.value) {
        val strings = remember(ctx.locale) { cameraStrings(ctx.locale) }
        // The preview scans continuously and delivers codes through ctx.onCameraScan, the same
        // session pipeline as hardware scans.
        CameraPreview(strings, ctx.onCameraScan, Modifier.fillMaxWidth().height(220.dp), ScanMode.CONTINUOUS)
    } else if (denied.value) {
        Text(ctx.strings.cameraDenied, Modifier.padding(16.dp), color = TsdPalette.Error)
    }
}

@Composable
fun ItemRow(
    name: String,
    detail: String,
    tag: String,
    onClick: (() -> Unit)?,
) {
    val base = Modifier.fillMaxWidth()
    // Rows are clickable only when a click handler is given; null makes a plain display row.
    val clickable = if (onClick != null) base.clickable(onClick = onClick) else base
    Row(
        clickable.padding(horizontal = 16.dp, vertical = 8.dp).testTag(tag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name takes the remaining width and is cut to two lines, keeping the detail column
        // visible.
        Text(
            name,
            Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.width(8.dp))
        Text(detail, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun ScanInputRow(
    ctx: SessionState,
    busy: Boolean,
    showQty: Boolean,
    code: String,
    onCode: (String) -> Unit,
    qtyText: String,
    onQty: (String) -> Unit,
) {
    // A blank field is ignored; otherwise the trimmed code goes to ctx.onManualScan and the field
    // is cleared.
    val submit: () -> Unit = {
        if (code.isNotBlank()) {
            ctx.onManualScan(code.trim())
            onCode("")
        }
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val enabled = !busy
        val strings = ctx.strings
        OutlinedTextField(
            value = code,
            onValueChange = onCode,
            modifier = Modifier.weight(1f).testTag("tsd-scan-input").onFocusChanged { ctx.onInputFocus(it.isFocused) },
            enabled = enabled,
            label = { Text(strings.codeLabel) },
            placeholder = { Text(strings.codeHint) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { submit() }),
            singleLine = true,
        )
        // The quantity field is only shown when enabled; processScanStep reads its text and resets
        // it to "1" after use.
        if (showQty) {
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = qtyText,
                onValueChange = { onQty(it) },
                modifier = Modifier.width(88.dp).testTag("tsd-qty-stepper").onFocusChanged { ctx.onInputFocus(it.isFocused) },
                enabled = enabled,
                label = { Text(strings.qtyLabel) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
        }
        Spacer(Modifier.width(8.dp))
        Button(onClick = submit, modifier = Modifier.testTag("tsd-scan-add"), enabled = enabled) {
            Text(strings.add)
        }
    }
}

@Composable
fun BodyText(text: String) {
    // Section heading text, used for a product name in find mode.
    Text(
        text,
        Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 2.dp),
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleSmall,
    )
}

@Composable
fun CellContents(
    t: CellsStrings,
    cell: String,
    items: List<CellItem>,
    nameOf: (String) -> String,
) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag("tsd-cells-contents-$cell"),
    ) {
        Text(
            t.format(t.cellContentsTitle, "cell" to cell),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleSmall,
        )
        // An empty list shows the empty-cell text instead of rows.
        if (items.isEmpty()) {
            Text(t.cellEmpty, style = MaterialTheme.typography.bodySmall)
        }
        for (item in items) {
            Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                // Names are single-line and ellipsised; the quantity stays at the row end.
                Text(
                    nameOf(item.productId),
                    Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(formatQty(item.qty), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** Closes an open document and posts it to the journal; the outcome goes to [message]. */
suspend fun resolveScan(
    status: DocumentStatus,
    controller: CellsController,
    ctx: SessionState,
    t: CellsStrings,
    scope: CoroutineScope,
    postedText: String,
    strings: TsdStrings,
    state: State<CellsWorkState>,
    posting: MutableState<Boolean>,
    online: State<Boolean>,
    message: MutableState<Pair<String, Boolean>?>,
) {
    // Without a document nothing happens and the posting flag is left untouched.
    val documentId = state.value.documentId ?: return
    // The posting flag disables input and refresh, and the finally block clears it on every exit
    // path.
    setFlag(posting, true)
    try {
        // Only an open document is finished first; a closed one goes straight to posting.
        if (status == DocumentStatus.OPEN) controller.finish()
        // Reads the current document once from its flow; if it is gone, the method returns.
        val document = ctx.documents.document(ctx.warehouse, documentId).first() ?: return
        // Offline the finished document stays stored and the operator sees a neutral saved-offline
        // message.
        if (!isTrue(online)) {
            message.value = t.savedOffline to false
            return
        }
        // Any exception thrown by post becomes null through runCatching and ends in the generic
        // failure message with "?". The previous lastError is cleared on the copy that is posted.
        val result = runCatching { ctx.post(document.copy(lastError = null)) }.getOrNull()
        message.value = when (result) {
            is PostAccepted -> {
                // An accepted post reloads the controller on the given scope, not inside this
                // call.
                scope.launch { controller.reload() }
                postedText to false
            }
            is PostRejected -> when (result.reason) {
                "forbidden" -> t.postForbidden to false
                "cell_required" -> t.postCellRequired to true
                "cell_unknown" -> t.postCellUnknown to true
                else -> strings.format(strings.postFailed, "reason" to result.reason) to true
            }
            is PostConflict -> strings.postConflict to true
            else -> strings.format(strings.postFailed, "reason" to (result?.toString() ?: "?")) to true
        }
    } catch (e: JournalException) {
        message.value = (e.message ?: "journal") to true
    } finally {
        setFlag(posting, false)
    }
}

/** Product name from the loaded products, or the code itself. */
private fun resolveProductName(code: String, products: MutableState<Map<String, Product>>): String {
    // Used with product ids, and falls back to the id itself when the product is not loaded.
    return products.value[code]?.name ?: code
}

/** Handles one scan event according to the current mode and scan kind. */
suspend fun processScanStep(
    ctx: SessionState,
    strings: TsdStrings,
    mode: MutableState<CellsMode>,
    t: CellsStrings,
    api: CellsApi,
    message: MutableState<Pair<String, Boolean>?>,
    state: State<CellsWorkState>,
    findResult: MutableState<FindResult?>,
    online: State<Boolean>,
    products: MutableState<Map<String, Product>>,
    controller: CellsController,
    requireScanOnPutaway: Boolean,
    awaitingCell: MutableState<Boolean>,
    meta: State<SessionMeta?>,
    qtyText: MutableState<String>,
    event: ScanEvent,
) {
    // Events that do not parse are ignored without any status or message.
    val scan = event.parse(ctx.parseOptions()) ?: return
    // Anything other than manual input counts as a scanner read, camera included.
    val fromScanner = event.source != InputSource.MANUAL
    try {
        // Find mode consumes every scan, cells and products alike, without touching the work
        // state.
        if (mode.value == CellsMode.FIND) {
            handleProductScan(ctx, t, api, strings, message, state, findResult, online, products, scan)
            return
        }
        // Any scan in the lines view returns the screen to work mode before it is processed.
        if (mode.value == CellsMode.LINES) mode.value = CellsMode.WORK
        val kind = scan.kind
        val code = scan.code
        if (kind == ScanKind.CELL) {
            handleCellScan(
                controller, requireScanOnPutaway, awaitingCell, ctx, products, t, message,
                scan.whId, scan.cellCode ?: code, fromScanner,
            )
            return
        }
        // Session, task and place codes are not accepted on this screen.
        if (kind == ScanKind.SESSION || kind == ScanKind.TASK || kind == ScanKind.PLACE) {
            ctx.onStatus(ScanStatus.BLOCKED)
            message.value = strings.scanNotAllowed to true
            return
        }
        // A typed code that matches a known cell is treated as a cell scan.
        if (!fromScanner && state.value.stock.isCell(code)) {
            handleCellScan(
                controller, requireScanOnPutaway, awaitingCell, ctx, products, t, message,
                null, scan.code, false,
            )
            return
        }
        when (val outcome = ProductLookup.lookup(ctx.snapshot, ctx.scope, scan)) {
            is ProductFound -> {
                // An incomplete marking reports its own status, and the scan still goes on to the
                // pick check.
                if (outcome.scan.incomplete == true) {
                    ctx.onStatus(ScanStatus.MARKING_INCOMPLETE)
                }
                val product = outcome.product
                // Quantity precedence: a marking means 1.0, then a quantity parsed from the code,
                // then the typed field.
                val qty: Double = if (outcome.marking != null) {
                    1.0
                } else {
                    outcome.qty ?: run {
                        val settings = meta.value?.settings
                        val typed = if (settings == null || settings.qtyInputEnabled()) {
                            // The typed value accepts a comma as decimal separator, so "2,5" gives
                            // 2.5. Zero, negative or unparsable text falls back to 1.0, as does a
                            // session that turns the quantity input off.
                            qtyText.value.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 } ?: 1.0
                        } else {
                            1.0
                        }
                        // The field resets to "1" only when it was consulted, that is when the
                        // code carried neither marking nor quantity.
                        qtyText.value = "1"
                        typed
                    }
                }
                computePickResult(controller, products, awaitingCell, ctx, t, message, product, qty, outcome.marking)
            }
            is ProductNotFound -> {
                ctx.onStatus(ScanStatus.NOT_FOUND)
                message.value = strings.format(strings.productNotFound, "code" to outcome.code) to true
            }
            is ProductAmbiguous -> {
                ctx.onStatus(ScanStatus.BLOCKED)
                val names = outcome.products.joinToString { it.name }
                message.value = strings.format(strings.productAmbiguous, "name" to names) to true
            }
            is ProductBlocked -> {
                ctx.onStatus(ScanStatus.BLOCKED)
                message.value = strings.scanNotAllowed to true
            }
            is ProductUnavailable -> {
                ctx.onStatus(ScanStatus.BLOCKED)
                message.value = strings.productUnavailable to true
            }
            else -> {}
        }
    } catch (e: JournalException) {
        ctx.onStatus(ScanStatus.BLOCKED)
        message.value = (e.message ?: "journal") to true
    }
}

@Composable
fun FindCellsBar(t: CellsStrings, result: FindResult?, nameOf: (String) -> String) {
    LazyColumn(Modifier.fillMaxSize().testTag("tsd-cells-find")) {
        // A cell result shows its contents; a product result shows its name and one row per cell
        // with quantity. No result shows nothing.
        when (result) {
            is CellFindResult -> item { CellContents(t, result.cell, result.items, nameOf) }
            is ProductFindResult -> {
                item { BodyText(result.product.name) }
                items(result.cells) { cell ->
                    ItemRow(cell.code, formatQty(cell.qty), "tsd-cells-find-${cell.code}", null)
                }
            }
            else -> {}
        }
    }
}

@Composable
fun CellsWorkHeader(
    strings: TsdStrings,
    t: CellsStrings,
    state: CellsWorkState,
    nameOf: (String) -> String,
    onUndo: () -> Unit,
) {
    // Counts over all lines, rejected ones included in the total.
    val pendingCount = state.lines.count { it.pending }
    val rejected = state.lines.filter { it.rejected }
    val lines = state.lines
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                strings.format(strings.linesCount, "n" to lines.size),
                Modifier.weight(1f),
                fontWeight = FontWeight.Medium,
            )
            TextButton(
                onClick = onUndo,
                modifier = Modifier.testTag("tsd-cells-undo"),
                enabled = !state.status.closed && lines.isNotEmpty(),
            ) { Text(strings.undo) }
        }
        // Pending lines get a warning count.
        if (pendingCount > 0) {
            Text(
                t.format(t.pendingLines, "n" to pendingCount),
                Modifier.padding(horizontal = 16.dp),
                color = TsdPalette.Warning,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Only the first rejected line's reason is shown; "?" when it has none.
        val firstRejected = rejected.firstOrNull()
        if (firstRejected != null) {
            Text(
                strings.format(strings.lineRejected, "reason" to (firstRejected.rejectReason ?: "?")),
                Modifier.padding(horizontal = 16.dp),
                color = TsdPalette.Error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        HorizontalDivider()
        LazyColumn(Modifier.fillMaxSize()) {
            items(lines) { line ->
                ItemRow(nameOf(line.productId ?: line.unknownCode.orEmpty()), formatQty(line.qty), "tsd-cells-line-${line.productId}", null)
            }
        }
    }
}

/** Putaway button on a receipt, shown when cells are enabled and putaway is not switched off. */
@Composable
fun PutawayAction(ctx: SessionState, receiptId: String?) {
    val meta = ctx.meta.collectAsState()
    // The button appears only with a receipt id, a putaway callback, loaded settings with
    // cells.enabled true, and a putaway move that is not disabled. A move entry missing from the
    // meta counts as enabled.
    if (receiptId == null) return
    val onPutaway = ctx.onPutaway ?: return
    val settings = meta.value?.settings
    if (settings == null || !settings.getBoolean("cells.enabled", false)) return
    val putaway = meta.value?.moves?.get(MoveType.PUTAWAY)
    if (putaway != null && !putaway.enabled) return
    val t = remember(ctx.locale) { cellsStrings(ctx.locale) }
    val document = remember(receiptId) { ctx.documents.document(ctx.warehouse, receiptId) }.collectAsState(null)
    val lines = remember(receiptId) { ctx.documents.lines(ctx.warehouse, receiptId) }.collectAsState(emptyList())
    // The click handler is kept stable across recompositions and passes only the receipt id.
    val onClick = remember(receiptId, document, lines, onPutaway) { { onPutaway(receiptId) } }
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-receipt-putaway"),
    ) {
        Text(t.putawayAction)
    }
}

/** Entry to stocktake by cells, shown when cells are enabled. */
@Composable
fun StocktakeByCells(ctx: SessionState) {
    val meta = ctx.meta.collectAsState()
    // Shown only with a stocktake callback and loaded settings with cells.enabled true; the
    // default is off.
    val onStocktake = ctx.onStocktake ?: return
    val settings = meta.value?.settings
    if (settings == null || !settings.getBoolean("cells.enabled", false)) return
    val t = remember(ctx.locale) { cellsStrings(ctx.locale) }
    // The click passes the current session id to the stocktake callback.
    val onClick = remember(onStocktake) { { onStocktake(ctx.sessionId) } }
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().testTag("tsd-stocktake-by-cells"),
    ) {
        Text(t.stocktakeByCells)
    }
    // Hint text under the button in the same dimmed style as LabeledText.
    Text(
        t.stocktakeByCellsHint,
        Modifier.padding(bottom = 12.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Stocktake by cells, opened from [StocktakeByCells]: a new cell-by-cell count over the
 * warehouse's cells (or the session [sessionId]); scans count in the current cell, a cell scan
 * picks the cell; a cell is closed, reopened, its last addition undone, and Finish keeps the stock
 * outside the counted cells and submits.
 */
@Composable
fun CellsRecountScreen(ctx: SessionState, sessionId: String) {
    val context = LocalContext.current
    val t = remember(ctx.locale) { cellsStrings(ctx.locale) }
    // Locale-specific texts read below for titles and row states, rebuilt when the locale changes.
    val m = remember(ctx.locale) { localeForTag(ctx.locale) }
    val stocktake = remember(ctx) { StocktakeRepository(ctx.actor, ctx.api) }
    // The view model keeps its state in cells.json under the app files directory, alongside the
    // stocktake repository.
    val vm = remember(stocktake) { CellsViewModel(ctx.actor, ctx.sessions, stocktake, SessionStore(File(context.filesDir, "cells.json"))) }
    // The resolver falls back to the products currently held in the stocktake repository state.
    val resolver = remember(stocktake) { ResolveService(ctx.snapshot, ctx.scope) { stocktake.stateFlow.value.products } }
    // Local mirrors of the view model and repository flows, kept current by the two collectors
    // below.
    val cells = remember(vm) { mutableStateOf(vm.state.value) }
    val counts = remember(stocktake) { mutableStateOf(stocktake.stateFlow.value) }
    val notice = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // The pair's text is shown in the error colour when it is not empty.
    val kept = remember { mutableStateOf("" to false) }
    val loading = remember { mutableStateOf(false) }
    // Product names learned from scans, keyed by product id, for the row texts.
    val names = remember { mutableStateMapOf<String, String>() }
    val scope = rememberCoroutineScope()
    LaunchedEffect(vm) {
        val view = loadStockByProduct(ctx)
        // An empty session id starts a new count over every cell in the stock view, passing the
        // blind setting, which is null when settings are not loaded. Otherwise the repository
        // resumes that session and the stored session, if found, is applied to the view model.
        if (sessionId.isEmpty()) {
            vm.recordCount(view.cells.keys.toList(), view, ctx.meta.value?.settings?.getBoolean("stocktake.blind", false))
        } else {
            stocktake.resume(sessionId)
            ctx.sessions.querySessionById(ctx.actor, sessionId).first()?.let { UpdateSessionJob(vm, it, view).run() }
        }
    }
    LaunchedEffect(vm) { vm.state.collect { cells.value = it } }
    LaunchedEffect(stocktake) { stocktake.stateFlow.collect { counts.value = it } }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(counts.value, block = ApplyStateLambda(vm, counts, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(cells.value.sessionId) { ProductSearchPoller(ctx, cells, stocktake).run() }
    // Scans are taken only once the view model has a session id; a new id restarts the collector.
    LaunchedEffect(cells.value.sessionId) {
        if (cells.value.sessionId == null) return@LaunchedEffect
        ctx.scans.collect { scan ->
            val parsed = scan.parse(ctx.parseOptions()) ?: return@collect ctx.sideEffect(ScanStatus.NOT_FOUND)
            // A cell scan only selects the cell, through the same call as tapping its row.
            if (parsed.kind == ElementType.CELL) return@collect vm.selectIfInScope(parsed.cellCode.orEmpty())
            val item = resolver.resolveEntry(parsed, null) as? Item ?: return@collect ctx.sideEffect(ScanStatus.NOT_FOUND)
            names[item.product.id] = item.product.name
            // An item without quantity counts as 1.0; when the view model rejects the adjustment
            // the status is CELL_REQUIRED.
            ctx.sideEffect(if (vm.adjustItem(item.product, item.qty ?: 1.0, emptyList())) ScanStatus.OK else ScanStatus.CELL_REQUIRED)
        }
    }
    val state = cells.value
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(m.cellStocktakeTitle, style = MaterialTheme.typography.titleMedium)
        // Progress counts rows marked done against all rows.
        Text(MessageBundle.format(m.progressFormat, "done" to state.rows.count { it.done }, "total" to state.rows.size))
        notice.value?.let { Text(it.first, Modifier.testTag("tsd-cells-recount-notice")) }
        if (kept.value.first.isNotEmpty()) Text(kept.value.first, color = TsdPalette.Error)
        // Shows the cell being counted, or the no-current-cell text.
        Text(state.current?.let { MessageBundle.format(m.countingCell, "cell" to it) } ?: m.noCurrentCell, Modifier.testTag("tsd-cells-recount-current"))
        LazyColumn(Modifier.weight(1f)) {
            items(state.rows) { row ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Counted items read as name and quantity, using the scanned name or the raw
                    // id.
                    val counted = row.counted.entries.joinToString { (id, qty) -> "${names[id] ?: id} ${formatQty(qty)}" }
                    Text(
                        "${t.format(t.cellContentsTitle, "cell" to row.code)} · ${counted.ifEmpty { if (row.done) m.statusCounted else m.statusNotStarted }}",
                        Modifier.weight(1f).clickable { vm.selectIfInScope(row.code) }.testTag("tsd-cells-recount-row-${row.code}"),
                    )
                    // Only counted rows offer a recount.
                    if (row.done) TextButton({ scope.launch { CellSendCoroutine(vm, row)(this) } }) { Text(m.recountCell) }
                }
            }
        }
        // Closing the current cell needs a current cell.
        Button({ scope.launch { vm.startRecount() } }, Modifier.fillMaxWidth().testTag("tsd-cells-recount-close"), enabled = state.current != null) { Text(m.cellCounted) }
        OutlinedButton({ scope.launch { LoadStatusCoroutine(vm, m, notice) } }, Modifier.fillMaxWidth()) { Text(t.undo) }
        Button(
            onClick = {
                loading.value = true
                scope.launch {
                    LoadWithErrorState(vm, kept, loading)(this)
                    // Submission runs after the launched step returns, and the notice is set only
                    // if neither step throws.
                    stocktake.submit()
                    notice.value = ctx.strings.submittedNotice to false
                }
            },
            modifier = Modifier.fillMaxWidth().testTag("tsd-cells-recount-finish"),
            enabled = !loading.value && state.sessionId != null,
        ) { Text(t.finish) }
        TextButton(ctx.onBack) { Text(t.cancel) }
    }
}

@Composable
fun CellsWorkList(
    t: CellsStrings,
    state: CellsWorkState,
    isPutaway: Boolean,
    busy: Boolean,
    advisor: CellAdvisor?,
    requireScan: Boolean,
    nameOf: (String) -> String,
    onFind: () -> Unit,
    onLines: () -> Unit,
    onClearCell: () -> Unit,
    onUndo: () -> Unit,
    onCancel: () -> Unit,
    onFinish: () -> Unit,
) {
    val stock = state.stock
    LazyColumn(Modifier.fillMaxSize().testTag("tsd-cells-work")) {
        // The source cell wins over the target cell when both are set.
        val cell = state.sourceCell ?: state.targetCell
        if (cell != null) {
            // Tapping the current cell clears it, but not while busy.
            item { ItemRow(cell, "", "tsd-cells-current-cell", if (busy) null else onClearCell) }
            item { CellContents(t, cell, stock.contentsOf(cell), nameOf) }
        } else if (!isPutaway || requireScan) {
            item { LabeledText(t.scanFrom, "tsd-cells-hint") }
        }
        val product = state.lastProduct
        if (product != null) {
            item { ItemRow(product.name, formatQty(state.lastQty), "tsd-cells-last", null) }
        }
        // The advisor's suggestion is shown only when it returns one.
        val suggestion = advisor?.suggest(state)
        if (suggestion != null) {
            item { LabeledText(suggestion, "tsd-cells-suggestion") }
        }
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                TextButton(onClick = onFind, enabled = !busy) { Text(t.find) }
                // Lines stays available while busy because it only switches the view.
                TextButton(onClick = onLines) { Text(t.lines) }
                TextButton(onClick = onUndo, enabled = !busy) { Text(t.undo) }
                TextButton(onClick = onCancel, enabled = !busy) { Text(t.cancel) }
                TextButton(onClick = onFinish, enabled = !busy) { Text(t.finish) }
            }
        }
    }
}

/** Fills [template] with [params]; a "name" value is replaced by the product name. */
private fun formatMessage(
    t: CellsStrings,
    params: Map<String, String>,
    nameOf: (String) -> String,
    template: String,
): String {
    val pairs = ArrayList<Pair<String, String>>(params.size)
    // The "name" parameter carries a product id and is replaced by its display name; every other
    // value passes through as given.
    for ((key, raw) in params) {
        var value = raw
        if (key == "name") value = nameOf(value)
        pairs.add(key to value)
    }
    return t.format(template, *pairs.toTypedArray())
}

/** Builds the cell stock: cell plan from the session meta, and per product what is not yet placed. */
suspend fun loadStockByProduct(ctx: SessionState): CellStock {
    val meta = ctx.meta.value
    val rows = ctx.snapshot.getAllStock(ctx.scope)
    // Per-product totals from the snapshot; a product listed twice keeps its last row.
    val totals = rows.associate { it.productId to it.qty }
    val cellsJson = meta?.cellsJson
    val version = meta?.syncedAtMs
    val plan = parseJsonObject(cellsJson)
    // Without a parsable cell plan, every product with a positive total counts as unplaced and no
    // cell data is built.
    if (plan == null) {
        return CellStock(unplaced = totals.filter { it.value > 1e-09 }, atMs = version)
    }
    val placed = HashMap<String, HashMap<String, Double>>()
    (plan["stock"] as? JsonArray)?.forEach { element ->
        val obj = element as? JsonObject ?: return@forEach
        val productId = jsonString(obj, "productId") ?: return@forEach
        val cell = jsonString(obj, "code") ?: return@forEach
        val qty = jsonDouble("qty", obj)
        if (qty != null) {
            placed.getOrPut(productId) { HashMap() }[cell] = qty
        }
    }
    val byCell = parseCellPlan(plan)
    val byProduct = parseProductPlan(plan)
    val unplaced = HashMap<String, Double>()
    // Unplaced is the snapshot total minus the sum over the product's cells, rounded: total 10
    // with 3 and 4 in cells leaves 3. Products with nothing left, or placed above their total, get
    // no entry.
    for ((productId, total) in totals) {
        val inCells = placed[productId]?.values?.sum() ?: 0.0
        val rest = roundQty(total - inCells)
        if (rest > 1e-09) unplaced[productId] = rest
    }
    // The sync time from the meta is stored with the stock, null when no meta is loaded.
    return CellStock(byCell, byProduct, placed, unplaced, false, version)
}

/** A hint block of the cell screen under the name its content lambdas call. */
@Composable
fun BlockHint(text: String, tag: String) = LabeledText(text, tag)
