package app.stock

import app.tsd.TsdProduct
import app.tsd.TsdStockRow

/** Every product for name/unit lookups, plus the report [rows]. */
data class ReportData(val products: List<TsdProduct>, val rows: List<TsdStockRow>)
