/*
 * Zero-argument callback that forwards to the shift controller's dismissGeoAsk method.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.shift.ShiftController

internal class DismissGeoAskRef(
    private val receiver: ShiftController,
) : () -> Unit {
    override fun invoke() {
        receiver.dismissGeoAsk()
    }
}
