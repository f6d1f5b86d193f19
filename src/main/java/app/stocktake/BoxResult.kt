package app.stocktake

/** Outcome of resolving marked boxes into tallies. */
internal data class BoxResult(
    val tallies: List<BoxTally>,
    val unresolved: List<Unknown>,
    val ssccWithoutProduct: Int,
    /** Resolved codes, keyed by the scanned input. */
    val codes: Map<String, ScanEntry>,
)
