package app.tsd.ui

import app.tsd.TsdProduct

/** A cell in a list ordered by [sortKey]. */
data class CellEntry(val id: String, val sortKey: String)

/** A product held in a cell: its id as the server sent it, its quantity and its expiry date, if any. */
data class CellProductRef(val rawId: String, val qty: Double, val expiry: String?)

/** Whether the product is kept by expiry date. */
val TsdProduct.expiry: Boolean get() = shelfLife
