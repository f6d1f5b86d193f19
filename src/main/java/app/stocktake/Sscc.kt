package app.stocktake

/** One scanned SSCC barcode. */
data class Sscc(val sscc: String)
