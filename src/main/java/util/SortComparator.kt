/*
 * A single Comparator whose kind, fixed at construction, selects one of ten orderings over
 * unrelated element types. Each branch casts both arguments to its type, so mixing types in one
 * sort throws ClassCastException.
 */
package util

import androidx.camera.core.impl.c_2
import androidx.compose.ui.node.a_2
import app.stocktake.ScanRecords
import app.stocktake.StEvent
import config.AuthPreferenceKeys
import config.ConfigHolder
import com.amplifyframework.util.FieldFinder
import com.lanmevia.waiter.ui.naturalCompare
import updates.ExpireUpdateBlock
import java.lang.reflect.Field
import kotlin.math.sign

public class SortComparator(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(o: Any?, o1: Any?): Int = when (kind) {
        0 -> {
            val a = o as ByteArray
            val b = o1 as ByteArray
            // Shorter arrays sort first; equal lengths compare by the signed difference at the
            // first differing byte, so [1, 2] against [1, 5] gives -3.
            if (a.size != b.size) a.size - b.size
            else a.indices.firstNotNullOfOrNull { i -> (a[i] - b[i]).takeIf { r -> r != 0 } } ?: 0
        }
        1 -> {
            val a = o as a_2
            val b = o1 as a_2
            val ua = a.y0.o.x0
            val ub = b.y0.o.x0
            if (ua == ub) a.r().compareTo(b.r()) else ua.compareTo(ub)
        }
        2 -> {
            val a = o as ConfigHolder
            val b = o1 as ConfigHolder
            val key = AuthPreferenceKeys.sortOrder
            // A missing sort-order property counts as 0.
            val first = ((a.config().properties[key] ?: 0f) as Number).toFloat()
            val second = ((b.config().properties[key] ?: 0f) as Number).toFloat()
            first.compareTo(second)
        }
        3 -> {
            val a = o as c_2
            a.a.compareTo((o1 as c_2).a)
        }
        4 -> {
            val a = o as Field
            val b = o1 as Field
            FieldFinder.a(a, b)
        }
        5 -> {
            val a = o as String
            val b = o1 as String
            naturalCompare(a, b)
        }
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val a = o as Pair<Int, Int>
            val b = o1 as Pair<Int, Int>
            (a.second - a.first) - (b.second - b.first)
        }
        7 -> {
            val a = o as ExpireUpdateBlock
            a.order.compareTo((o1 as ExpireUpdateBlock).order)
        }
        8 -> {
            val a = o as android.util.Size
            val b = o1 as android.util.Size
            (a.width.toLong() * a.height - b.width.toLong() * b.height).sign.toInt()
        }
        else -> {
            val a = o as StEvent
            val b = o1 as StEvent
            // Events with the same parsed time are ordered by opId.
            val diff = ScanRecords.parseTimeMillis(a.at).compareTo(ScanRecords.parseTimeMillis(b.at))
            if (diff == 0) a.opId.compareTo(b.opId) else diff
        }
    }
}
