package app.tsd.ui

/** A row of the cells stock view: a [Cell] with its products or a [Product] with its cells. */
internal sealed interface CellItem2
