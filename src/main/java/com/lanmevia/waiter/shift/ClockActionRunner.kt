/*
 * Adapts onClock into a no-argument callback that always replays the stored action last.
 */
package com.lanmevia.waiter.shift

class ClockActionRunner(
    private val onClock: (ClockAction) -> Unit,
    private val last: ClockAction,
) : () -> Unit {
    override fun invoke() = onClock(last)
}
