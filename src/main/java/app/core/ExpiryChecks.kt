package app.core

import coroutines.Countdown
import kotlin.time.Duration

object ExpiryChecks {
    // True once the mark, moved earlier by the window, lies in the past
    fun isExpiringWithin(countdown: Countdown, window: Duration): Boolean {
        // Reaching the shifted mark exactly also counts as expiring.
        return !(countdown.remaining - window).elapsedNow().isNegative()
    }
}
