package app.pos

/** A cash rounding: the [total] to pay, the [adjustment] added to the rounded total, and whether [covered] (total ≥ rounded total). */
internal data class RoundingDelta(val total: Double, val adjustment: Double, val covered: Boolean)
