package app.orders2

/** One line of a fiscal sale: quantity, unit price in cents and the printed label. */
data class FiscalItemLine(val qty: Double, val unitPrice: Int, val label: String)
