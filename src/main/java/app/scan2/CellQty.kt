package app.scan2

/** A warehouse cell's quantity for a code. */
data class CellQty(val whId: String, val code: String, val qty: Double?)
