package app.stocktake

/** What one stocktake scan resolved to. */
interface ScanEntry {
    /** An SSCC scanned with no product to count it for. */
    object OrphanSscc : ScanEntry

    /** A code that fails its own checks. */
    object InvalidCode : ScanEntry
}
