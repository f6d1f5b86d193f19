package app.tsd.ui

import android.content.Context
import app.obveren.SessionState
import app.scan.ScanStatus
import app.tsd.CellStatus
import app.tsd.ForbiddenResult
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.ScannedProduct
import app.tsd.SnapshotMeta
import app.tsd.TsdApiClient
import app.tsd.TsdProduct
import app.tsd.TsdSettings
import app.tsd.journal.PostAccepted
import app.tsd.journal.PostConflict
import app.tsd.journal.PostRejected
import app.tsd.journal.PostResult
import app.tsd.store.LineEntity
import app.draw.ScanEvent
import app.warehouse.ModuleStrings
import barcode.gs1.InputSource
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import outbox.OpIds

/** The cell screen's views (the work list, the lines list and the find view): [SearchMode]. */
typealias CellsMode = SearchMode

/** Why a scan ended as it did; TsdScreens.showScanResult picks the message by this order. */
enum class ScanReason {
    PICK_CELL, PLACED, TAKEN, NEED_MARKING, DUPLICATE, OVER_SOURCE, OVER_UNPLACED, SCAN_FROM,
    WRONG_WAREHOUSE, CELL_SET, CLOSED, CELL_BLOCKED, CELL_UNKNOWN, NOTHING_IN_CELL, NO_DOCUMENT, MOVED, DONE,
}

/** A scan's status (sound, colour), its reason and the values its message shows. */
data class ScanOutcome(val status: ScanStatus, val reason: ScanReason, val params: Map<String, String> = emptyMap())

/** What the find view shows: where a product lies or what a cell holds; [fromServer] once refined online. */
sealed interface FindResult
data class ProductFindResult(
    val product: TsdProduct,
    val cells: List<CellQty>,
    val unplaced: Double,
    val stock: Double?,
    val fromServer: Boolean,
) : FindResult
data class CellFindResult(val cell: String, val items: List<CellItem>, val fromServer: Boolean) : FindResult

/** One product quantity in a cell. */
typealias CellItem = ProductQty

/** The cell stock the screen works against: the warehouse's cell plan with placed and unplaced quantities. */
typealias CellStock = CellsView

val CellStock.byCell: Map<String, CellInfo> get() = cells
fun CellStock.cellsOf(productId: String): List<CellQty> = getPlacedZones(productId)
fun CellStock.contentsOf(cell: String): List<CellItem> = getPlacedProducts(cell)
fun CellStock.qtyIn(productId: String, cell: String): Double = getQuantity(productId, cell)
fun CellStock.unplacedQty(productId: String): Double = getUnplacedQuantity(productId)
fun CellStock.isCell(code: String): Boolean = code in cells

/** A line's marking codes and its rejection code under the names the screen reads. */
val CellLine.markings: List<String> get() = codes
val CellLine.rejectReason: String? get() = rejectCode

/** Suggests a cell for the work in progress; [update] runs when the lines, stock or cells change. */
interface CellAdvisor {
    suspend fun update(state: CellsWorkState, products: Map<String, TsdProduct>, ctx: SessionState)
    fun suggest(state: CellsWorkState): String?
}

/** The cell work document: one putaway or stocktake-by-cells session on this device. */
data class TsdDocument(
    val id: String,
    val kind: MoveType,
    val warehouseId: String,
    val status: CellStatus,
    val revision: Long,
    val lastError: String?,
)

/** The state of the cell work screen. */
data class CellsWorkState(
    val documentId: String? = null,
    val status: CellStatus = CellStatus.OPEN,
    val lines: List<CellLine> = emptyList(),
    val stock: CellStock = CellStock(),
    val sourceCell: String? = null,
    val targetCell: String? = null,
    val lastProduct: TsdProduct? = null,
    val lastQty: Double = 0.0,
    val lastMarkings: List<String> = emptyList(),
    val online: Boolean = false,
)

/** The warehouse a cell screen works in: its local data key, its id on the server and cell-plan detail. */
data class CellsWarehouse(val key: String, val code: String, val extendedCells: Boolean)

val SessionState.warehouse: CellsWarehouse
    get() = CellsWarehouse(scope, storeId.orEmpty(), meta.value?.settings?.getBoolean("cells.extended", false) ?: false)
val SessionState.http: TsdApiClient get() = api
val SessionState.documents: CellDocuments get() = CellDocuments
val SessionState.onCameraScan: (String) -> Unit
    get() = { code -> onScan(ScanEvent(code, null, InputSource.CAMERA, System.currentTimeMillis())) }

/** Posts [document] with its lines to the server: opens the session, sends the lines, submits it. */
suspend fun SessionState.post(document: TsdDocument): PostResult {
    val who = actor
    fun body(vararg pairs: Pair<String, JsonElement?>) = JsonObject(
        mapOf(
            "userId" to JsonPrimitive(who.ownerId),
            "warehouseId" to JsonPrimitive(document.warehouseId),
            "sessionId" to JsonPrimitive(document.id),
            "sub" to JsonPrimitive(who.sub),
        ) + pairs.mapNotNull { (k, v) -> v?.let { k to it } },
    )
    val lines = CellDocuments.linesOf(document.id).filter { !it.rejected }
    val steps = listOf(
        "sessions/open" to body("kind" to JsonPrimitive(document.kind.wire)),
        "sessions/line" to body("lines" to JsonArray(lines.map { it.toWire() })),
        "sessions/submit" to body(),
    )
    for ((path, request) in steps) {
        if (path == "sessions/line" && lines.isEmpty()) continue
        when (val result = api.postJsonWithHeaders(path, request, emptyMap()) { it }) {
            is Ok -> {}
            // A session already submitted by an earlier post counts as taken.
            is ForbiddenResult -> {
                // A session already submitted by an earlier post counts as taken.
                if (path == "sessions/submit" && result.status == 409 && result.error == "bad_status") break
                return if (result.status == 409 && result.error != "session_closed") PostConflict else PostRejected(result.error)
            }
            else -> throw IllegalStateException(result.toString())
        }
    }
    CellDocuments.markSent(document.id)
    return PostAccepted
}

private fun CellLine.toWire(): JsonObject = JsonObject(
    listOfNotNull(
        "lineOpId" to JsonPrimitive(lineOpId),
        productId?.let { "productId" to JsonPrimitive(it) },
        unknownCode?.let { "unknownCode" to JsonPrimitive(it) },
        "qtyDelta" to JsonPrimitive(qty),
        cell?.let { "cell" to JsonPrimitive(it) },
        fromCell?.let { "fromCell" to JsonPrimitive(it) },
        toCell?.let { "toCell" to JsonPrimitive(it) },
        if (codes.isNotEmpty()) "codes" to JsonArray(codes.map { JsonPrimitive(it) }) else null,
        "at" to JsonPrimitive(at),
    ).toMap(),
)

/** The cell work documents on this device and their lines, as flows the screen watches. */
object CellDocuments {
    private val docs = ConcurrentHashMap<String, MutableStateFlow<TsdDocument?>>()
    private val lines = ConcurrentHashMap<String, MutableStateFlow<List<CellLine>>>()

    private fun docFlow(id: String) = docs.getOrPut(id) { MutableStateFlow(null) }
    private fun lineFlow(id: String) = lines.getOrPut(id) { MutableStateFlow(emptyList()) }

    fun document(warehouse: CellsWarehouse, id: String): Flow<TsdDocument?> = docFlow(id)
    fun lines(warehouse: CellsWarehouse, id: String): Flow<List<CellLine>> = lineFlow(id)
    fun linesOf(id: String): List<CellLine> = lineFlow(id).value

    /** Keeps [document] unless one with its id is already held. */
    fun open(document: TsdDocument) {
        docFlow(document.id).update { it ?: document }
    }

    fun add(id: String, line: CellLine) {
        lineFlow(id).update { it + line }
        touch(id)
    }

    /** Drops the last line still waiting to be sent; false when there is none. */
    fun removeLast(id: String): Boolean {
        val current = lineFlow(id).value
        val last = current.indexOfLast { it.pending }
        if (last < 0) return false
        lineFlow(id).value = current.filterIndexed { i, _ -> i != last }
        touch(id)
        return true
    }

    fun setStatus(id: String, status: CellStatus) {
        docFlow(id).update { it?.copy(status = status, revision = it.revision + 1) }
    }

    /** Marks every line of [id] as accepted by the server. */
    fun markSent(id: String) {
        lineFlow(id).update { all -> all.map { if (it.pending) it.copy(pending = false) else it } }
        touch(id)
    }

    private fun touch(id: String) {
        docFlow(id).update { it?.copy(revision = it.revision + 1) }
    }
}

/** Cell stocks kept per warehouse, so a reopened screen starts from the last one loaded. */
class CellCatalog {
    @Volatile var stock: CellStock = CellStock()
}

object CellCatalogs {
    private val byWarehouse = ConcurrentHashMap<String, CellCatalog>()

    fun get(context: Context, key: String): CellCatalog = byWarehouse.getOrPut(key) { CellCatalog() }
}

/** The server's cell endpoints for one warehouse. */
class CellsApi(val client: TsdApiClient, val extended: Boolean) {
    /** The body of a cell request for [warehouse] with [fields], as [CellRequestBuilder] makes it. */
    suspend fun request(warehouse: String, fields: Map<String, String>): JsonObject {
        val body = CellRequestBuilder(client, client.auth.getOwnerId()).buildRequest(warehouse, fields)
        return if (extended) JsonObject(body + ("extended" to JsonPrimitive(true))) else body
    }
}

suspend fun <T> TsdApiClient.post(path: String, body: JsonObject, headers: Map<String, String>, mapper: (JsonObject) -> T) =
    postJsonWithHeaders(path, body, headers, mapper)

val Ok.body: Any? get() = value

/** The marking code a product scan carried. */
val ScannedProduct.marking: String? get() = markingCode

fun TsdSettings.qtyInputEnabled(): Boolean = isManualQtyAllowed()
val SnapshotMeta.moves get() = operations

fun formatQty(qty: Double): String = app.scan2.formatQty("", qty)

/** The warehouse texts under the names the cell screens use. */
fun ModuleStrings.format(template: String, vararg pairs: Pair<String, Any>): String = ModuleStrings.format(template, *pairs)
val ModuleStrings.refresh: String get() = retry
val ModuleStrings.camera: String get() = scanWithCamera
val ModuleStrings.yes: String get() = dialogConfirmLabel
val ModuleStrings.no: String get() = dialogDismissLabel
val ModuleStrings.cancelConfirm: String get() = cancelText
val ModuleStrings.productNotFound: String get() = unknownCode
val ModuleStrings.productAmbiguous: String get() = ambiguousProduct
val ModuleStrings.scanNotAllowed: String get() = invalid
val ModuleStrings.productUnavailable: String get() = notAvailableYet
val ModuleStrings.postConflict: String get() = ModuleStrings.format(postFailed, "reason" to "conflict")
val ModuleStrings.linesCount: String get() = positionsTemplate
val ModuleStrings.undo: String get() = undoLabel
val ModuleStrings.lineRejected: String get() = syncFailed
val ModuleStrings.codeHint: String get() = hintText
val ModuleStrings.qtyLabel: String get() = quantity
val ModuleStrings.add: String get() = addLabel

/**
 * The cell work of one putaway or stocktake-by-cells document: the current cell, the product being
 * collected and the lines. Putaway collects products, then a cell scan places them there;
 * stocktake scans the cell first, and products are counted in it until the next cell or finish.
 */
class CellsController(
    private val moveType: MoveType,
    private val warehouse: CellsWarehouse,
    private val documents: CellDocuments,
    private val catalog: CellCatalog,
    private val api: CellsApi,
    private val loadStock: suspend () -> CellStock,
) {
    val mutableState = MutableStateFlow(CellsWorkState(stock = catalog.stock))
    val state: StateFlow<CellsWorkState> = mutableState.asStateFlow()
    val isPutaway: Boolean get() = moveType == MoveType.PUTAWAY
    val clock: () -> Long = { System.currentTimeMillis() }
    private var who: String? = null

    /** Opens the screen's document: the session it was opened with, or a new one. */
    suspend fun start(ctx: SessionState) {
        who = ctx.actor.sub
        val id = ctx.sessionId.ifBlank { OpIds.generate(System.currentTimeMillis()) }
        documents.open(TsdDocument(id, moveType, warehouse.code, CellStatus.OPEN, 0L, null))
        mutableState.update { it.copy(documentId = id) }
    }

    fun onDocument(lines: List<CellLine>, document: TsdDocument?) {
        mutableState.update { it.copy(lines = lines, status = document?.status ?: it.status) }
    }

    suspend fun reloadStock() {
        val stock = loadStock()
        catalog.stock = stock
        mutableState.update { it.copy(stock = stock) }
    }

    suspend fun reload() = reloadStock()

    /** The refresh timer's cell status fetch: the stock reload, as loadCellStatus does. */
    suspend fun fetchCellStatus() = reloadStock()

    /** The refresh timer's session sync, as sync does. */
    suspend fun syncSession() = reload()

    /** The work state under the name the line loader updates it by. */
    val uiState: MutableStateFlow<CellsWorkState> get() = mutableState

    /** The session's stored lines by their op id, as the server's command results left them. */
    var linesById: Map<String, LineEntity> = emptyMap()

    /** Marks each line pending, applied or rejected as its stored line in [linesById] says. */
    fun recompute() {
        mutableState.update { state ->
            state.copy(lines = state.lines.map { line ->
                val stored = linesById[line.lineOpId] ?: return@map line
                line.copy(pending = stored.state == "pending", rejected = stored.state == "rejected", rejectCode = stored.code)
            })
        }
    }

    fun setOnline(online: Boolean) {
        mutableState.update { it.copy(online = online) }
    }

    /** A cell scan: sets the working cell; in putaway it also places what was collected. */
    suspend fun scanCell(warehouse: String?, cell: String, fromScanner: Boolean, requireScan: Boolean): ScanOutcome {
        val current = mutableState.value
        val id = current.documentId ?: return ScanOutcome(ScanStatus.BLOCKED, ScanReason.NO_DOCUMENT)
        if (current.status.closed) return ScanOutcome(ScanStatus.BLOCKED, ScanReason.CLOSED)
        if (warehouse != null && warehouse != this.warehouse.code) {
            return ScanOutcome(ScanStatus.CELL_WRONG, ScanReason.WRONG_WAREHOUSE)
        }
        val info = current.stock.cells[cell]
        if (current.stock.cells.isNotEmpty() && info == null) {
            return ScanOutcome(ScanStatus.CELL_WRONG, ScanReason.CELL_UNKNOWN, mapOf("cell" to cell))
        }
        if (info != null && info.archived) {
            return ScanOutcome(ScanStatus.BLOCKED, ScanReason.CELL_BLOCKED, mapOf("cell" to cell))
        }
        // A putaway that requires the scan takes no typed cell.
        if (isPutaway && requireScan && !fromScanner) {
            return ScanOutcome(ScanStatus.CELL_REQUIRED, ScanReason.SCAN_FROM)
        }
        val product = current.lastProduct
        val qty = current.lastQty
        if (isPutaway) {
            mutableState.update { it.copy(targetCell = cell, lastProduct = null, lastQty = 0.0, lastMarkings = emptyList()) }
            if (product == null || qty <= 0.0) return ScanOutcome(ScanStatus.OK, ScanReason.CELL_SET, mapOf("cell" to cell))
            documents.add(id, line(product.id, qty, null, cell, current.lastMarkings))
            return ScanOutcome(ScanStatus.OK, ScanReason.PLACED, mapOf("name" to product.id, "qty" to formatQty(qty), "cell" to cell))
        }
        commitCount(id, current)
        mutableState.update { it.copy(sourceCell = cell, lastProduct = null, lastQty = 0.0, lastMarkings = emptyList()) }
        return ScanOutcome(ScanStatus.OK, ScanReason.CELL_SET, mapOf("cell" to cell))
    }

    /** The cell for a pending pick: the same checks and steps as any cell scan. */
    suspend fun scanPickCell(
        warehouse: String?,
        cell: String,
        fromScanner: Boolean,
        requireScan: Boolean,
        product: suspend (String) -> TsdProduct?,
    ): ScanOutcome = scanCell(warehouse, cell, fromScanner, requireScan)

    /** Opens the line [lineOpId] of the document: its cells become the working cells; an unknown id opens nothing. */
    fun openLine(lineOpId: String) {
        val line = mutableState.value.lines.firstOrNull { it.lineOpId == lineOpId } ?: return
        mutableState.update { it.copy(sourceCell = line.cell ?: line.fromCell, targetCell = line.toCell) }
    }

    fun clearCell() {
        mutableState.update { it.copy(sourceCell = null, targetCell = null) }
    }

    /** Drops the product being collected, else the last line not yet sent. */
    fun undo() {
        val current = mutableState.value
        if (current.status.closed) return
        if (current.lastProduct != null) {
            mutableState.update { it.copy(lastProduct = null, lastQty = 0.0, lastMarkings = emptyList()) }
            return
        }
        current.documentId?.let { documents.removeLast(it) }
    }

    fun cancel() {
        val id = mutableState.value.documentId ?: return
        documents.setStatus(id, CellStatus.CANCELLED)
    }

    /** Closes the document: a stocktake count in progress is recorded first. */
    suspend fun finish(): ScanOutcome {
        val current = mutableState.value
        val id = current.documentId ?: return ScanOutcome(ScanStatus.BLOCKED, ScanReason.NO_DOCUMENT)
        val skipped = if (isPutaway && current.lastProduct != null) 1 else 0
        if (!isPutaway) commitCount(id, current)
        mutableState.update { it.copy(lastProduct = null, lastQty = 0.0, lastMarkings = emptyList()) }
        documents.setStatus(id, CellStatus.SUBMITTED)
        val n = documents.linesOf(id).size
        return ScanOutcome(ScanStatus.OK, ScanReason.DONE, mapOf("n" to n.toString(), "skipped" to skipped.toString()))
    }

    private fun commitCount(id: String, current: CellsWorkState) {
        val product = current.lastProduct ?: return
        val cell = current.sourceCell ?: return
        if (current.lastQty > 0.0) documents.add(id, line(product.id, current.lastQty, cell, null, current.lastMarkings))
    }

    private fun line(productId: String, qty: Double, cell: String?, toCell: String?, codes: List<String>): CellLine {
        val now = System.currentTimeMillis()
        return CellLine(
            OpIds.generate(now), productId, null, roundQty(qty), cell, null, toCell,
            Instant.ofEpochMilli(now).toString(), who, codes, true, false, null,
        )
    }
}
