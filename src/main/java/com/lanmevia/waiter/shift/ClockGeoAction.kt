/*
 * Clears the message, then runs the last clock action if any location permission in
 * ShiftGeo.PERMISSIONS is granted; otherwise it keeps that action in retryAfterGeo and requests
 * the permissions.
 */
package com.lanmevia.waiter.shift

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

class ClockGeoAction(private val onClearMessage: () -> Unit, private val last: ClockAction?, private val onClock: (ClockAction) -> Unit, private val geoLauncher: ActivityResultLauncher<Array<String>>, private val ctx: Context, private val retryAfterGeo: MutableState<ClockAction?>) : () -> Unit {
    override fun invoke() {
        onClearMessage.invoke()
        // One granted location permission is enough to retry the clock action directly
        var anyGranted = false
        for (p in ShiftGeo.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(ctx, p) == PackageManager.PERMISSION_GRANTED) {
                anyGranted = true
                break
            }
        }
        if (anyGranted) {
            // With permission granted but no previous action, nothing is clocked.
            if (last != null) {
                onClock.invoke(last)
            }
        } else {
            // Set before launch so it is already stored when the permission result comes back; a
            // null last is stored too.
            retryAfterGeo.value = last
            geoLauncher.launch(ShiftGeo.PERMISSIONS)
        }
    }
}
