package app.sync2

import kotlin.random.Random

public data class Backoff(val baseMs: Long = 2_000, val capMs: Long = 5 * 60_000) {
    /** Returns 0 for attempt <= 0; otherwise a random delay in [d / 2, d], where
     *  `d = base * 2^(attempt-1)` clamped to [base, cap] and the shift is capped at 20. */
    public fun nextDelay(attempt: Int, random: Random): Long {
        if (attempt <= 0) return 0L
        val shift = (attempt - 1).coerceAtMost(20)
        // Defaults, attempt 3: d = 2000 shl 2 = 8000, giving a delay in [4000, 8000].
        val d = (baseMs shl shift).coerceIn(baseMs, capMs)
        val low = d / 2
        return low + random.nextLong(d - low + 1)
    }
}
