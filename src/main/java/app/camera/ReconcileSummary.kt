package app.camera

/** The scanned codes set against an incoming UPD: its [total] codes, [matched], [extra] and [missing] ones, and [inStock] already held. */
data class ReconcileSummary(val total: Int, val matched: Int, val extra: List<String>, val missing: List<String>, val inStock: Int)
