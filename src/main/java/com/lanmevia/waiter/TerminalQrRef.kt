/*
 * Passes a string to the shift controller's onTerminalQr method and returns that method's Boolean
 * result unchanged.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.shift.ShiftController

internal class TerminalQrRef(
    private val receiver: ShiftController,
) : (String) -> Boolean {
    override fun invoke(p0: String): Boolean {
        return receiver.onTerminalQr(p0)
    }
}
