package app.tsd.ui

/** A cell with its items. */
internal data class Cell(
    val code: String,
    val items: List<Product>,
    val fresh: Boolean,
) : CellItem2
