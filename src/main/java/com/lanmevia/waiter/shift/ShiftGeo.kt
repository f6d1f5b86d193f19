/*
 * Captures one location fix for shift clock-in/out as a ClockGeo, or null. current first checks
 * permission through granted, then picks the first enabled provider, network before GPS. It asks
 * that provider for a current fix for up to 8 seconds and otherwise falls back to a last known fix
 * under 60 seconds old.
 */
package com.lanmevia.waiter.shift

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One-shot geolocation capture for the shift clock-in/out.
 * Non-blocking and never throws. No permission
 * prompts here — request [PERMISSIONS] from the UI.
 */
object ShiftGeo {

    val PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * Either permission is enough, so a coarse-only grant passes and fixes may be approximate.
     */
    fun granted(ctx: Context): Boolean = PERMISSIONS.any {
        ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Fresh-ish fix or null on any failure/timeout. Bounded by a short timeout. */
    @SuppressLint("MissingPermission")
    suspend fun current(context: Context): ClockGeo? {
        if (!granted(context)) return null
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        // If checking a provider throws, it counts as disabled; with neither enabled, provider is
        // null and current returns null.
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .firstOrNull { runCatching { lm.isProviderEnabled(it) }.getOrDefault(false) }
        val loc: Location? = provider?.let { p ->
            withTimeoutOrNull(8000L) {
                suspendCancellableCoroutine<Location?> { cont ->
                    val cancel = CancellationSignal()
                    // Cancellation, including the 8000 ms timeout, cancels the platform request
                    // through the signal.
                    cont.invokeOnCancellation { cancel.cancel() }
                    // The isActive checks stop a second resume. A null result, a thrown request or
                    // a timeout all lead to the last-known fallback.
                    runCatching {
                        LocationManagerCompat.getCurrentLocation(
                            lm, p, cancel,
                            ContextCompat.getMainExecutor(context),
                        ) { result -> if (cont.isActive) cont.resume(result) }
                    }.onFailure { if (cont.isActive) cont.resume(null) }
                }
            } ?: run {
                // No fresh fix — fall back to the OS's last known fix, if recent enough.
                runCatching { lm.getLastKnownLocation(p) }.getOrNull()
                    ?.takeIf { System.currentTimeMillis() - it.time < 60_000 }
            }
        }
        // Accuracy 0 becomes null, while 12.5f becomes 12.5.
        return loc?.let {
            ClockGeo(
                lat = it.latitude,
                lon = it.longitude,
                accuracy = it.accuracy.toDouble().takeIf { a -> a > 0 },
            )
        }
    }
}
