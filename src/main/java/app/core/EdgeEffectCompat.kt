package app.core

import android.os.Build
import android.widget.EdgeEffect
import app.widget.EdgeEffectApi21
import app.widget.EdgeEffectApi31

object EdgeEffectCompat {
    fun getDistance(edgeEffect: EdgeEffect): Float {
        // Below API 31 this always reports 0.
        return if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(edgeEffect) else 0f
    }

    fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return if (Build.VERSION.SDK_INT >= 31) {
            EdgeEffectApi31.onPull(edgeEffect, deltaDistance, displacement)
        } else {
            EdgeEffectApi21.onPull(edgeEffect, deltaDistance, displacement)
            // Below API 31 the whole delta is reported as consumed.
            deltaDistance
        }
    }

    fun hasRequestBody(method: String): Boolean =
        method != "GET" && method != "HEAD"
}
