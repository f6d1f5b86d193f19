/*
 * Geometry and navigation helpers. One tells whether a sequence of semantics nodes moves mostly
 * horizontally. The other selects the names of arguments that have to be supplied.
 */
package app.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.navigation.NavArgument
import kotlin.math.abs

object ItemUtils {
    fun isWithinThreshold(list: ArrayList<SemanticsNode>): Boolean {
        if (list.size < 2) return true
        val diffs = if (list.size == 0 || list.size == 1) emptyList() else buildList {
            var previous = list[0]
            for (index in 1..list.lastIndex) {
                val current = list[index]
                // Each entry is the absolute center-to-center distance between neighbours. For
                // centers (0,0), (10,2) and (25,5), the entries are (10,2) and (15,3).
                add(Offset(
                    abs(previous.boundsInRoot.center.x - current.boundsInRoot.center.x),
                    abs(previous.boundsInRoot.center.y - current.boundsInRoot.center.y)))
                previous = current
            }
        }
        // Offsets add component by component, so the example above totals (25,5) and yields true.
        // Equal totals yield false.
        val total = if (diffs.size == 1) diffs.first() else diffs.reduce { a, b -> a + b }
        // True when the summed horizontal movement exceeds the vertical movement
        return total.y < total.x
    }

    /**
     * Keeps only keys whose argument exists, is not nullable and has no default, then applies
     * isEnabled. The result follows the map's iteration order.
     */
    fun Map<String, NavArgument?>.filterEnabledKeys(isEnabled: (String) -> Boolean): ArrayList<String> =
        filter { (_, v) -> v != null && !v.isNullable && !v.isDefaultValuePresent }
            .keys
            .filterTo(ArrayList()) { isEnabled(it) }
}
