/*
 * Builds the rows of a lazy list for the cells screen and picks one of four bodies: a selected
 * product with candidate cells, a loading layout with a handoff summary and lines, the contents of
 * the current cell, or, when not compact, the filled cells. The class is itself a function of
 * LazyListScope, so an instance can be passed wherever a list-builder lambda is expected. It only
 * reads its constructor values and hands the callbacks on to row composables. A footer item is
 * added last in every case.
 */
package app.tsd.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import i18n.MessageBundle
import util.isOverfilled

class LazyColumnContent(
    private val isLoading: Boolean,
    private val uiState: CellsState,
    private val view: CellsView,
    private val summary: Receipt?,
    private val compact: Boolean,
    private val strings: MessageBundle,
    private val onBack: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val onRetry: () -> Unit,
    private val onItemClick: (String) -> Unit,
    private val productLabel: (String) -> String,
    private val onPick: (String, Double) -> Unit,
    private val onAdd: () -> Unit,
    private val enabled: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        // The status header is left out while loading.
        if (!isLoading) lazy.item {
            StatusHeader(uiState, strings, onBack)
        }
        val p = uiState.selectedProduct
        val currentCell = uiState.currentCell
        // Branch order matters: a selected product wins even while loading, then loading, then an
        // open cell, then the non-compact filled list.
        if (p != null) {
            lazy.item {
                SelectedProductCard(p, isLoading, view, uiState, onSelect, compact, strings, onRetry)
            }
            val cells = view.cellsFor(p.id)
            val capacity = uiState.cellCapacity
            // Up to four selectable cells that already hold the product, not counting the current
            // cell, in the order cellsFor returns them.
            val stats = cells
                .filter { view.isSelectable(it.cellId) && it.cellId != currentCell }
                .take(4)
                .map { q ->
                    val desc = view.fillLevel(q.cellId)
                    val o = isOverfilled(view, capacity, q.cellId)
                    CellStat(q.cellId, ProductStatus.HAS_PRODUCT, q.quantity, desc, o)
                }
            // Zones of those cells; cells without a cellsById entry or zone are dropped. The
            // free-cell sort puts false before true, so free cells in these zones come first and
            // the order within each group is kept. For example, with zone A used, free cells B1,
            // A2, C3 become A2, B1, C3.
            val zones = stats.mapNotNull { view.cellsById[it.cellId]?.zone }.toSet()
            // Up to three further cells that do not hold the product yet
            val rows = stats + view.allCells().asSequence()
                .filter { cell -> cell.id != currentCell && stats.none { it.cellId == cell.id } }
                .filter { cell -> !isOverfilled(view, capacity, cell.id) }
                .sortedWith(compareBy { it.zone !in zones })
                .take(3)
                .map(::freeCellStat)
                .toList()
            // Header 23 appears only above a non-empty candidate list.
            if (rows.isNotEmpty()) lazy.item { Header(strings, 23) }
            // Keys are cell ids, and free candidates are filtered against the stats ids so they
            // are not added twice.
            lazy.items(rows, key = { it.cellId }) { row ->
                CellRow(row, compact, onItemClick, strings)
            }
            // When there are no candidates but the view knows cells, header 24 replaces the list.
            if (rows.isEmpty() && view.cellsById.isNotEmpty()) lazy.item {
                Header(strings, 24)
            }
        } else if (isLoading) {
            lazy.item {
                Header(strings, 25)
            }
            uiState.infoMessage?.let { msg ->
                lazy.item {
                    Banner(strings, msg, view, productLabel)
                }
            }
            summary?.let { r ->
                if (r.items.isNotEmpty()) {
                    lazy.item {
                        Header(strings, 26)
                    }
                    // Handoff rows are sorted by display label, not by raw key.
                    val rows = r.items.entries.sortedWith(compareBy { productLabel(it.key) })
                    // Rendering is delegated to LazyItemContent kind 0, whose untyped slots are
                    // cast by position: view as state, productLabel as handler, uiState as store
                    // and onPick as scope.
                    lazy.items(
                        rows.size,
                        key = { index: Int -> rows[index].key },
                        itemContent = LazyItemContent(0, rows, view, productLabel, strings, uiState, onPick).content,
                    )
                }
            }
            val lines = view.lines()
            lazy.item {
                LinesSummary(strings, lines)
            }
            // LinesSummary is always shown; header 20 is added only when there are no lines.
            if (lines.isEmpty()) {
                lazy.item {
                    Header(strings, 20)
                }
            }
            // At most 500 line rows are emitted.
            val stockRows = lines.take(500)
            lazy.items(stockRows, key = { it.lineOpId }) { line ->
                LineRow(line, productLabel, strings, uiState, onPick)
            }
        } else if (currentCell != null) {
            lazy.item {
                CellHeader(uiState, view, currentCell, onAdd, enabled, strings)
            }
            lazy.item {
                CellTitle(strings, currentCell)
            }
            val contents = view.contentsOf(currentCell)
            if (contents.isEmpty()) {
                lazy.item {
                    EmptyCellNote(strings, currentCell)
                }
            }
            lazy.items(contents, key = { it.productId }) { content ->
                ContentRow(content, productLabel, uiState, onPick)
            }
        } else if (!compact) {
            // A fill level above 1e-9 counts as filled, which ignores floating-point residue; at
            // most 300 cells are shown.
            val filled = view.allCells().filter { view.fillLevel(it.id) > 1e-9 }
            if (filled.isNotEmpty()) {
                lazy.item {
                    Header(strings, 22)
                }
            }
            val shown = filled.take(300)
            lazy.items(shown, key = { it.id }) { cell ->
                FilledCellRow(cell, strings, view, uiState, onItemClick)
            }
        }
        lazy.item {
            ListFooter()
        }
    }
}
