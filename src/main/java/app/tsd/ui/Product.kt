package app.tsd.ui

import app.tsd.TsdProduct

/** A product and its cells. */
internal data class Product(
    val product: TsdProduct,
    val cells: List<Cell>,
    val unplaced: Double,
    val stock: Double?,
    val fresh: Boolean,
) : CellItem2
