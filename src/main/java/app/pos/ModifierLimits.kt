package app.pos

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * A modifier group's pick limits: at least [CdnModifierGroup.minCount] (floored, 0 when absent) and at most
 * [CdnModifierGroup.maxCount] (floored), capped by the number of distinct options; no maximum when absent.
 * The minimum never exceeds the maximum, so the group can always be satisfied.
 */
internal fun computeVisibleLimits(group: CdnModifierGroup): Bounds {
    val options = group.options.map { it.id }.filter { it.isNotEmpty() }.distinct().size
    val maxQty = group.maxCount?.let { min(max(0, floor(it).toInt()), options) }
    val minQty = group.minCount?.let { max(0, floor(it).toInt()) } ?: 0
    return Bounds(if (maxQty != null) min(minQty, maxQty) else minQty, maxQty)
}
