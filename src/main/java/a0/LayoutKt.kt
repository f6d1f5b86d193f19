// Minified names of foundation-layout's PaddingKt and SizeKt (JVM facades Kotlin cannot name),
// and the weight element RowScope.weight builds.
package a0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PaddingKt {
    /** padding(start, top, end, bottom); the sides in [mask] take their default 0. */
    fun m(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /** PaddingValues(horizontal, vertical). */
    fun a(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(horizontal.dp, vertical.dp)
}

object SizeKt {
    fun n(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    fun q(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** heightIn(min); the max in [mask] stays unspecified. */
    fun h(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = modifier.heightIn(min = min.dp)
}

/** RowScope.weight(weight, fill) outside a RowScope. */
fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = LayoutWeight.element(weight, fill)
