/*
 * Runs a cell-by-cell stocktake count and publishes its progress as one CellCountState flow, with
 * one row per scope cell comparing the expected start stock against rounded counted quantities. A
 * session is established by applyView or recordCount, which set the session id, the ordered cells
 * and the start view, and write scope and start data into the session's "stocktake" section of the
 * SessionStore. Most later methods return early without a session id or a current cell. After each
 * change to the stocktake or to closed cells, syncFromStocktake rebuilds the rows from the
 * repository's current events. Before submitting, keepUnchangedCells carries over start stock
 * outside the counted cells.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.core.nextOpenCell
import app.i18n2.MessageBundle
import app.stocktake.StCountOp as CountOp
import app.stocktake.StCounted as Counted
import app.stocktake.ScanRecords
import app.stocktake.StProduct
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeScope
import app.stocktake.StocktakeState
import app.tsd.TsdStore
import app.tsd.JsonObjects.getDouble as jsonDouble
import app.tsd.UserContext
import app.sync2.JournalException
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** The cell sessions' store under the name the cells refresh hands the new view to. */
typealias StocktakeSyncStore = CellsViewModel

/**
 * The store keeps each session's "stocktake" section, holding scope, start, startedAtMs and the
 * closed-cell list. The repository holds the events the rows are built from. The TsdStore is used
 * only to send keep counts in batches.
 */
class CellsViewModel(
    private val who: UserContext,
    private val sessions: TsdStore,
    private val stocktake: StocktakeRepository,
    private val store: SessionStore
) {
    val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * The id is the current clock millis, a dash, then a random UUID.
     */
    private val newId: () -> String = { "${clock()}-${UUID.randomUUID()}" }

    /**
     * Arguments in order are session id, cells, rows, current cell, view and startAtMs, all empty,
     * with the start time at zero.
     */
    private val _state = MutableStateFlow(CellCountState(null, emptyList(), emptyList(), null, CellsView(), 0L))
    val state: StateFlow<CellCountState> = _state.asStateFlow()

    /**
     * Marks the session as the active zone, then works out its scope and start stock.
     */
    suspend fun applyView(sessionId: String, view: CellsView) {
        stocktake.setActiveZone(sessionId)
        val session = store.getSession(sessionId)
        // A session's own non-empty scope wins; otherwise the repository's scope is used only if
        // it is of kind "cells", and otherwise the scope is empty.
        val scopeIds = session?.scopeCells?.ifEmpty { null }
            ?: stocktake.stateFlow.value.scope.takeIf { it.scope == "cells" }?.ids ?: emptyList()
        // Duplicates are dropped, then cells are ordered by naturalCellOrder built from the view's
        // cell list.
        val scopeCells = scopeIds.distinct().sortedWith(naturalCellOrder(view.cells))
        val plan = session?.startStock
        // A stored start snapshot replaces the caller's placed, unplaced and atMs values; JSON
        // entries that are not numbers are skipped.
        val adjustedView = if (plan == null) view else {
            val placed = (plan["placed"] as? JsonObject)?.mapValues { (_, cells) ->
                (cells as? JsonObject)?.mapNotNull { (cell, value) ->
                    (value as? JsonPrimitive)?.doubleOrNull?.let { cell to it } }?.toMap() ?: emptyMap()
            } ?: emptyMap()
            val unplaced = (plan["unplaced"] as? JsonObject)?.mapNotNull { (product, value) ->
                (value as? JsonPrimitive)?.doubleOrNull?.let { product to it } }?.toMap() ?: emptyMap()
            // A missing, zero or negative atMs becomes null.
            val startAtMs = jsonDouble("atMs", plan)?.toLong()?.takeIf { it > 0 }
            view.copy(placed = placed, unplaced = unplaced, atMs = startAtMs)
        }
        // For example, a stored atMs of 1700 gives 1700, while a missing or non-positive one falls
        // back to the current clock.
        val startAtMs = plan?.let { start -> jsonDouble("atMs", start)?.toLong()?.takeIf { it > 0 } } ?: clock()
        // Scope and start are written only for a session the store does not yet know, so reopening
        // a session keeps its original snapshot.
        if (session == null) {
            store.update(sessionId, "stocktake") { section ->
                section["scope"] = JsonArray(scopeCells.map { JsonPrimitive(it) })
                section["start"] = buildJsonObject {
                    putJsonObject("placed") {
                        view.placed.forEach { (product, cells) ->
                            putJsonObject(product) { cells.forEach { (cell, qty) -> put(cell, qty) } }
                        }
                    }
                    putJsonObject("unplaced") { view.unplaced.forEach { (product, qty) -> put(product, qty) } }
                    put("atMs", startAtMs)
                }
                section["startedAtMs"] = JsonPrimitive(startAtMs)
            }
        }
        // The state is replaced wholesale, so rows and the current cell are cleared before they
        // are rebuilt.
        _state.update {
            CellCountState(sessionId, scopeCells, emptyList(), null, adjustedView, startAtMs) }
        syncFromStocktake(stocktake.stateFlow.value)
        // After the rows are rebuilt, the first open cell becomes current; if none is open, the
        // first scope cell does.
        _state.update { current ->
            current.copy(current = nextOpenCell(null, current.rows) ?: scopeCells.firstOrNull()) }
    }

    /**
     * Returns the next open cell, or null when no cell is current, the row is missing or no cell
     * is left open.
     */
    suspend fun startRecount(): String? {
        val snapshot = _state.value
        val currentCode = snapshot.current ?: return null
        val row = snapshot.findRow(currentCode) ?: return null
        val nowStamp = Instant.ofEpochMilli(clock()).toString()
        // Products expected in the cell but never counted are set to zero.
        val resets = row.expected.keys.filter { it !in row.counted }.sorted().map { product ->
            CountOp(newId(), product, 0.0, nowStamp, row.code, null, nowStamp)
        }
        // Each uncounted expected product gets an absolute count of zero at the current cell; only
        // the op's product id is passed on.
        for (reset in resets) {
            stocktake.addCount(reset.productId, 0.0, currentCode)
        }
        val sessionId = snapshot.sessionId ?: return null
        // The cell is added to the closed list once, even if it was already there.
        store.update(sessionId, "stocktake") { section ->
            val closed = (section["closed"] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
            section["closed"] = JsonArray((closed + currentCode).distinct().map { JsonPrimitive(it) })
        }
        syncFromStocktake(stocktake.stateFlow.value)
        val next = nextOpenCell(currentCode, _state.value.rows)
        _state.update { current ->
            current.copy(current = next ?: current.current) }
        return next
    }

    fun setView(view: CellsView) {
        _state.update { current ->
            val scopeCells = current.cells.distinct().sortedWith(naturalCellOrder(view.cells))
            // Cells are re-sorted by the new order; cells and zones are replaced only when the new
            // view supplies them, and the placed and unplaced stock stays unchanged.
            current.copy(cells = scopeCells, view = current.view.copy(cells = view.cells.ifEmpty { current.view.cells }, zones = view.zones.ifEmpty { current.view.zones }))
        }
        syncFromStocktake(stocktake.stateFlow.value)
    }

    fun syncFromStocktake(state: StocktakeState) {
        val current = _state.value
        // Closed cells are read from the store's live state, so a store update must come before
        // this sync.
        val session = current.sessionId?.let { store.state.value[it] }
        val closed = session?.closedCells ?: emptySet()
        val aggregates: List<Counted> = ScanRecords.aggregateByRule(state.rule, state.events)
        // Events tagged "cells-keep" do not mark a cell as touched.
        val ownerEvents = state.events.filter { it.zone != "cells-keep" }
        val scope = current.cells
        val view = current.view
        val touchedCells = ownerEvents.mapNotNull { it.cell }.toSet()
        val countsByCell = aggregates.filter { it.cell != null }.groupBy { it.cell!! }
        val mapped = scope.map { cell ->
            val expected = view.getPlacedProducts(cell).associate { it.productId to it.qty }
            // For example, counts of 1.0 and 2.0 for one product in one cell arrive as a single
            // aggregate and are rounded once.
            val actual = (countsByCell[cell] ?: emptyList()).associate { it.productId to roundQty(it.qty) }
            val touched = cell in touchedCells
            CellCountRow(cell, expected, actual, touched, cell in closed)
        }
        _state.update { next ->
            val currentCode = next.current ?: mapped.firstOrNull { !it.done }?.code ?: mapped.firstOrNull()?.code
            next.copy(rows = mapped, current = currentCode)
        }
    }

    /** Reloads the stocktake and rebuilds the cell rows from it. */
    suspend fun refreshView() {
        stocktake.refresh()
        syncFromStocktake(stocktake.stateFlow.value)
    }

    suspend fun setSelectedSession(code: String) {
        val sessionId = _state.value.sessionId ?: return
        // Reopens the cell by removing it from the closed list before it becomes current.
        store.update(sessionId, "stocktake") { section ->
            val closed = (section["closed"] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
            section["closed"] = JsonArray((closed - code).map { JsonPrimitive(it) })
        }
        _state.update { current ->
            current.copy(current = code) }
        syncFromStocktake(stocktake.stateFlow.value)
    }

    suspend fun adjustItem(product: StProduct, qty: Double, onDuplicate: List<CountOp>): Boolean {
        // Without a current cell nothing is recorded and false is returned.
        val current = _state.value.current ?: return false
        stocktake.recordEvent(product.id, qty, current)
        return true
    }

    fun selectIfInScope(code: String) {
        // Codes outside the scope are ignored.
        if (_state.value.cells.none { it == code }) return
        _state.update { current ->
            current.copy(current = code) }
    }

    /** Opens the journaled recount of [cells] over [view] under the name the start frame calls: [recordCount]. */
    suspend fun loadJournal(cells: List<String>, view: CellsView, blind: Boolean) = recordCount(cells, view, blind)

    suspend fun recordCount(scope: List<String>, view: CellsView, skipCurrent: Boolean?): String? {
        val cells = scope.distinct().sortedWith(naturalCellOrder(view.cells))
        val nextAtMs = clock()
        // If the repository fails to open a session, null is returned and nothing is written or
        // changed.
        val id = stocktake.open(StocktakeScope("cells", cells), "last-recount", skipCurrent) ?: return null
        store.update(id, "stocktake") { section ->
            section["scope"] = JsonArray(cells.map { JsonPrimitive(it) })
            section["start"] = buildJsonObject {
                putJsonObject("placed") {
                    view.placed.forEach { (product, placedCells) ->
                        putJsonObject(product) { placedCells.forEach { (cell, qty) -> put(cell, qty) } }
                    }
                }
                putJsonObject("unplaced") { view.unplaced.forEach { (product, qty) -> put(product, qty) } }
                // The start time is read before the open call and is shared by the snapshot, the
                // view and the state.
                put("atMs", nextAtMs)
            }
            section["startedAtMs"] = JsonPrimitive(nextAtMs)
        }
        _state.update {
            CellCountState(
                id,
                cells,
                emptyList(),
                cells.firstOrNull(),
                view.copy(atMs = nextAtMs),
                nextAtMs
            ) }
        syncFromStocktake(stocktake.stateFlow.value)
        return id
    }

    /** Remove last on the count screen, as [LoadStatusCoroutine] runs it. */
    suspend fun undo(strings: MessageBundle, message: MutableState<Pair<String, Boolean>?>) =
        LoadStatusCoroutine(this, strings, message)

    /**
     * Submit on the count screen, as the recount screen's Finish: the stock outside the counted
     * cells is kept, then the session is submitted; [loading] drives the button.
     */
    suspend fun submit(loading: MutableState<Boolean>, message: MutableState<Pair<String, Boolean>?>) {
        loading.value = true
        // Any JournalException from the keep step is shown as an error message, and submission is
        // skipped.
        try {
            try {
                keepUnchangedCells()
            } catch (error: JournalException) {
                message.value = (error.message ?: "journal") to true
                return
            }
            stocktake.submit()
        } finally {
            // Runs on every exit, including the early return and any exception from submit.
            loading.value = false
        }
    }

    suspend fun keepUnchangedCells() {
        val sessionId = _state.value.sessionId ?: return
        val snapshot = _state.value
        val current = stocktake.stateFlow.value
        val aggregates: List<Counted> = ScanRecords.aggregateByRule(current.rule, current.events)
        // Keep ops are made only for products counted in at least one scope cell.
        val countedProducts = aggregates
            .filter { it.cell != null && it.cell in snapshot.cells }
            .map { it.productId }
            .toSet()
        val scope = snapshot.cells.toSet()
        val stamp = Instant.ofEpochMilli(snapshot.startAtMs).toString()
        val start = snapshot.view
        // A null cell is keyed as "", so the unplaced check below can match aggregates without a
        // cell.
        val countedPairs = aggregates.map { it.productId to (it.cell ?: "") }.toSet()
        // Stock placed outside the counted cells (or not placed at all) is kept at its starting quantity.
        val keepOps = ArrayList<CountOp>()
        for (product in countedProducts.sorted()) {
            val placedCells = start.placed[product] ?: emptyMap()
            for ((cell, qty) in placedCells.entries.sortedBy { it.key }) {
                // For example, with scope {A1} and P placed as A1 3 and B2 5, only B2 qualifies,
                // giving a keep op of 5 for P at B2 stamped with the session start time.
                if (cell !in scope && qty > 1e-9 && (product to cell) !in countedPairs) {
                    keepOps.add(CountOp(newId(), product, roundQty(qty), stamp, cell, "cells-keep", stamp))
                }
            }
            val loose = start.getUnplacedQuantity(product)
            // Loose stock is kept only if some of it is left and no cell-less count exists for the
            // product.
            if (loose > 1e-9 && (product to "") !in countedPairs) {
                keepOps.add(CountOp(newId(), product, roundQty(loose), stamp, null, "cells-keep", stamp))
            }
        }
        // For example, 1001 ops are sent as batches of 500, 500 and 1.
        for (batch in keepOps.chunked(500)) {
            sessions.submitCounts(who, sessionId, batch.map { it.toPayload() })
        }
        // Events are synced, then the repository is refreshed, so the kept counts are reflected.
        stocktake.syncEvents()
        stocktake.refresh()
    }

    suspend fun settleNegativeBalances(): Boolean {
        val target = _state.value.current ?: return false
        val current = stocktake.stateFlow.value
        // Only product events in the current cell are considered, excluding "cells-keep" ones.
        val ownerEvents = current.events.filter { it.productId != null && it.cell == target && it.zone != "cells-keep" }
        val parseTime: (String?) -> Instant = { text ->
            text?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: Instant.EPOCH
        }
        // Latest absolute count time for each product.
        val lastCountAt = ownerEvents
            .filter { it.set != null }
            .groupBy { it.productId!! }
            .mapValues { (_, events) -> events.maxOf { parseTime(it.at) } }
        // Own deltas made after the last absolute count of each product.
        val ownDeltas = ownerEvents.filter { event ->
            event.add != null && event.sub == who.sub &&
                parseTime(event.at) > (lastCountAt[event.productId] ?: Instant.EPOCH)
        }
        // Total removed per product, as positive amounts.
        val removed = HashMap<String, Double>()
        for (event in ownDeltas) {
            val delta = event.add!!
            if (delta < 0.0) {
                val product = event.productId!!
                removed[product] = (removed[product] ?: 0.0) - delta
            }
        }
        val added = ownDeltas.filter { it.add!! > 0.0 }
        // The newest addition not already offset by removals is reverted.
        for (event in added.sortedByDescending { parseTime(it.at) }) {
            val product = event.productId!!
            val available = removed[product] ?: 0.0
            val delta = event.add!!
            // For example, adds of +3 and then +2 with a removal of -1: the +2 has only 1
            // available, so -1 is recorded.
            if (available >= delta - 1e-9) {
                removed[product] = available - delta
                continue
            }
            // An unknown product stops the whole settlement without recording anything.
            val item = current.products[product] ?: return false
            // Records only the uncovered part of the addition, as a negative delta at the current
            // cell.
            stocktake.recordEvent(item.id, -(delta - available), target)
            stocktake.syncEvents()
            syncFromStocktake(stocktake.stateFlow.value)
            // At most one reversal is made per call.
            return true
        }
        // False means every own addition was already offset, or there was nothing to settle.
        return false
    }
}
