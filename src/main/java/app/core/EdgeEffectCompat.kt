/*
 * Gives one EdgeEffect API across Android versions: from API 31 the platform distance methods are
 * used, while below that the distance always reads 0 and a pull reports its full delta as
 * consumed.
 */
package app.core

import android.os.Build
import android.widget.EdgeEffect

object EdgeEffectCompat {
    fun getDistance(edgeEffect: EdgeEffect): Float {
        return if (Build.VERSION.SDK_INT >= 31) edgeEffect.distance else 0f
    }

    fun onPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return if (Build.VERSION.SDK_INT >= 31) {
            edgeEffect.onPullDistance(deltaDistance, displacement)
        } else {
            edgeEffect.onPull(deltaDistance, displacement)
            deltaDistance
        }
    }

    /**
     * Only the exact uppercase strings GET and HEAD count as bodiless, so "get" returns true.
     */
    fun hasRequestBody(method: String): Boolean =
        method != "GET" && method != "HEAD"
}
