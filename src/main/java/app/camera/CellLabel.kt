package app.camera

import app.cells.CellDirectory

/** The name [cells] holds for the cell [code], or the code itself when it has none. */
fun cellLabel(cells: CellDirectory, code: String): String = cells.names[code] ?: code
