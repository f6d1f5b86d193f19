package app.stocktake

import barcode.gs1.ScanClass

/** A scanned label. */
internal data class Label(val scan: ScanClass) : ScanEntry
