/*
 * Zero-argument callback that forwards to the shift controller's clearMessage method.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.shift.ShiftController

internal class ClearMessageRef(
    private val receiver: ShiftController,
) : () -> Unit {
    override fun invoke() {
        receiver.clearMessage()
    }
}
