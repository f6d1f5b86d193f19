package app.core

import app.sync.ContentProvider
import app.tsd.TsdWarehouse

object MeasureUtils {
    // The packed size holds the width in the high 32 bits and the height in the low 32 bits
    fun extractPackedSize(request: c0.w_2, orientation: X.j0_2): Int =
        (if (orientation === X.j0_2.Vertical) request.n and 0xffffffffL else request.n shr 32).toInt()

    fun buildCacheKey(id: ContentProvider, w: TsdWarehouse): String =
        id.keyFor(w.locationId) + "|" + w.warehouseId
}
