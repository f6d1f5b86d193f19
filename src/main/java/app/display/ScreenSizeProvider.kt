/*
 * Returns a square Size whose side is the larger screen dimension in pixels, read again on each
 * provide call; equality and hashing follow the context.
 */
package app.display

import android.content.Context
import coil.size.Dimension.Pixels as PixelRelation

class ScreenSizeProvider(val context: Context): ApplyOutcome<Size> {
    override suspend fun provide(): Size {
        val metrics = context.resources.displayMetrics
        // For example, a 1080x2400 display gives 2400 by 2400, so the value is the same in both
        // orientations.
        val dimension = PixelRelation(Math.max(metrics.widthPixels, metrics.heightPixels))
        return Size(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ScreenSizeProvider && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
