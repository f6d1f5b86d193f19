package app.stocktake

/** What one stocktake scan resolved to. */
interface ScanEntry
