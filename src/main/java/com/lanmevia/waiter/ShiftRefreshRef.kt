/*
 * Zero-argument callback that forwards to the shift controller's refresh method.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.shift.ShiftController

internal class ShiftRefreshRef(
    private val receiver: ShiftController,
) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
