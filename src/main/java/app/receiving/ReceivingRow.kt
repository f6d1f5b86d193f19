package app.receiving

/** A receiving list row, keyed in the lazy list by [id]. */
data class ReceivingRow(val id: String)
