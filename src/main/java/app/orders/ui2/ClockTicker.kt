package app.orders.ui2

import androidx.compose.runtime.MutableLongState

/**
 * Writes the current time into [clock] every 30 seconds.
 */
class ClockTicker(
    val clock: MutableLongState,
) {
    /**
     * Loops until its coroutine is cancelled, and the first write comes 30 seconds after the
     * start.
     */
    suspend fun tick() {
        while (true) {
            kotlinx.coroutines.delay(30_000L)
            clock.longValue = System.currentTimeMillis()
        }
    }
}
