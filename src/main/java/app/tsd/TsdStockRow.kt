package app.tsd

/** Строка остатка товара. */
data class TsdStockRow(val productId: String, val qty: Double, val at: String?)
