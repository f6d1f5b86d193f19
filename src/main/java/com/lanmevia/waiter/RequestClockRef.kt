/*
 * Callback that takes a ClockAction and passes it straight to the shift controller's requestClock
 * method, with no checks of its own.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.shift.ClockAction
import com.lanmevia.waiter.shift.ShiftController

internal class RequestClockRef(
    private val receiver: ShiftController,
) : (ClockAction) -> Unit {
    override fun invoke(p0: ClockAction) {
        receiver.requestClock(p0)
    }
}
