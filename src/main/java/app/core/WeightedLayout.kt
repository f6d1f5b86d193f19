/*
 * Computes intrinsic sizes for weighted rows and columns from the weight in each child's
 * RowColumnParentData, and adds two small list helpers. computeTotalSize reads weights through
 * getWeightData and getWeight, where a child without that data counts as weight 0, and measures
 * children through the supplied functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.foundation.layout.LayoutOrientation
import androidx.compose.foundation.layout.RowColumnParentData
import androidx.compose.ui.layout.IntrinsicMeasurable
import kotlin.math.roundToInt

// Intrinsic size of a weighted row or column, along the layout's own axis or across it.
internal fun computeTotalSize(
    children: List<IntrinsicMeasurable>,
    intrinsicMainSize: (IntrinsicMeasurable, Int) -> Int,
    intrinsicCrossSize: (IntrinsicMeasurable, Int) -> Int,
    availableSize: Int,
    spacing: Int,
    layoutOrientation: LayoutOrientation,
    intrinsicOrientation: LayoutOrientation
): Int {
    var totalWeight = 0f
    var fixedTotal = 0

    // Along the main axis, fixed children add their size, and weighted children set one weight
    // unit as the largest of size divided by weight. Example: weights 1 and 2 with sizes 30 and 40
    // give units 30 and 20, so the weighted part is 3 × 30 = 90, plus spacing between children.
    if (layoutOrientation == intrinsicOrientation) {
        if (children.isEmpty()) return 0

        var maxChildHeight = 0

        for (item in children) {
            val weightData = getWeightData(item)
            val weight = getWeight(weightData)

            val childHeight = intrinsicMainSize(item, availableSize)

            when {
                weight == 0f -> fixedTotal += childHeight
                weight > 0f -> {
                    totalWeight += weight

                    val minHeightRequired = (childHeight / weight).roundToInt()
                    maxChildHeight = maxOf(maxChildHeight, minHeightRequired)
                }
            }
        }

        val computedTotalHeight = fixedTotal + (totalWeight * maxChildHeight).roundToInt()

        return computedTotalHeight + (children.size - 1) * spacing

    } else {
        if (children.isEmpty()) return 0

        // Across the axis, the spacing and the intrinsic sizes of fixed children are reserved
        // first. The space left is then shared among weighted children by weight, and the result
        // is the largest cross size found.
        var reservedHeight = minOf((children.size - 1) * spacing, availableSize)
        var maxCrossSize = 0
        var availableHeight = 0f

        for (measurable in children) {
            val weight = getWeight(getWeightData(measurable))

            if (weight == 0f) {
                val availableWidth = availableSize - reservedHeight
                val height = minOf(intrinsicCrossSize(measurable, Int.MAX_VALUE), availableWidth)

                reservedHeight += height

                maxCrossSize = maxOf(maxCrossSize, intrinsicMainSize(measurable, height))
            } else if (weight > 0f) {
                availableHeight += weight
            }
        }

        val heightPerWeight = when {
            availableHeight == 0f -> 0
            // Unbounded space stays unbounded per weight. Otherwise, the space left (never below
            // 0) is divided by the total weight; for example, 100 left over for weights 1 and 3
            // gives 25 per weight.
            availableSize == Int.MAX_VALUE -> Int.MAX_VALUE
            else -> (maxOf(availableSize - reservedHeight, 0) / availableHeight).roundToInt()
        }

        for (item in children) {
            val weight = getWeight(getWeightData(item))

            if (weight > 0f) {
                val weightedHeight = if (heightPerWeight == Int.MAX_VALUE) Int.MAX_VALUE
                else (heightPerWeight * weight).roundToInt()
                maxCrossSize = maxOf(maxCrossSize, intrinsicMainSize(item, weightedHeight))
            }
        }

        return maxCrossSize
    }
}

internal fun getWeightData(measurable: IntrinsicMeasurable): RowColumnParentData? {
    return measurable.parentData as? RowColumnParentData
}


internal fun getWeight(weightData: RowColumnParentData?): Float {
    return weightData?.weight ?: 0f
}


/**
 * Replaces the last element with value, or just appends it when the list is empty.
 */
fun replaceLastAndAdd(value: Any?, lastElement: MutableList<Any?>) {
    if (lastElement.isNotEmpty()) {
        lastElement.removeAt(lastElement.lastIndex)
    }
    lastElement.add(value)
}

fun peekLast(list: List<Any?>): Any? {
    // Throws on an empty list, since lastIndex is then -1.
    return list[list.lastIndex]
}
