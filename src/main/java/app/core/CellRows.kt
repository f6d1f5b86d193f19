package app.core

import app.tsd.ui.CellCountRow

/** The first cell still open after [after] in row order, going round to the start; null when all are done. */
fun nextOpenCell(after: String?, rows: List<CellCountRow>): String? {
    val from = rows.indexOfFirst { it.code == after } + 1
    return (rows.drop(from) + rows.take(from)).firstOrNull { !it.done && it.code != after }?.code
}
