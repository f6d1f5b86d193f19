package app.stocktake

/** A scanned code of no recognised kind. */
internal data class Unknown(val code: String) : ScanEntry
