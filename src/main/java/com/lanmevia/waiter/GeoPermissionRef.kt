/*
 * Zero-argument callback that calls the shift controller's onGeoPermissionResult method without
 * passing it any result value.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.shift.ShiftController

internal class GeoPermissionRef(
    private val receiver: ShiftController,
) : () -> Unit {
    override fun invoke() {
        receiver.onGeoPermissionResult()
    }
}
