// Minified names of this package's PaddingKt (a_2), SizeKt (c_2) and the width extension (q); sizes arrive as dp floats and the
// trailing mask marks the arguments left at their defaults.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object a_2 {
    fun h(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)
    fun i(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
    fun j(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)
    fun k(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(if (defaults and 1 != 0) 0.dp else horizontal.dp, if (defaults and 2 != 0) 0.dp else vertical.dp)
    fun m(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(
            if (defaults and 1 != 0) 0.dp else start.dp,
            if (defaults and 2 != 0) 0.dp else top.dp,
            if (defaults and 4 != 0) 0.dp else end.dp,
            if (defaults and 8 != 0) 0.dp else bottom.dp,
        )
}

object c_2 {
    val c: Modifier get() = Modifier.fillMaxSize()
    fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
    fun f(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
    fun n(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    fun q(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}

fun Modifier.q(width: Dp): Modifier = width(width)
