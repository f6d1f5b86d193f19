/*
 * No-argument callback that passes the ShiftGeo.PERMISSIONS array to the launcher; results return
 * through the launcher's registered callback.
 */
package com.lanmevia.waiter.shift

import androidx.activity.result.ActivityResultLauncher

class GeoPermissionRequestAction(private val geoLauncher: ActivityResultLauncher<Array<String>>) : () -> Unit {
    override fun invoke() {
        geoLauncher.launch(ShiftGeo.PERMISSIONS)
    }
}
