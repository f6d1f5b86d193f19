package app.journal.sync

/** This value, or 0.0 when it is NaN or infinite. */
fun Double.finiteOrZero(): Double = if (isFinite()) this else 0.0
