@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo

import app.sync.ContentProvider
import app.tsd.TsdWarehouse

object MeasureUtils {
    // The packed size holds the width in the high 32 bits and the height in the low 32 bits
    fun extractPackedSize(request: LazyGridItemInfo, orientation: Orientation): Int =
        (if (orientation === Orientation.Vertical) request.size.packedValue and 0xffffffffL else request.size.packedValue shr 32).toInt()

    fun buildCacheKey(id: ContentProvider, w: TsdWarehouse): String =
        id.identityKey(w.locationId) + "|" + w.id
}
