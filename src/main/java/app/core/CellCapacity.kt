package app.core

import app.tsd.ui.CellsView

/** True when placing [qty] more into cell [code] would go past its capacity; a cell without one has no limit. */
internal fun exceedsLimit(view: CellsView, qty: Double, code: String): Boolean {
    val capacity = view.cells[code]?.capacity ?: return false
    return view.getPlacedTotal(code) + qty > capacity + 1e-9
}
