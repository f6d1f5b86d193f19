package app.journal.sync

/** This value kept within [min]..[max]. */
fun Int.clamp(min: Int, max: Int): Int = coerceIn(min, max)
