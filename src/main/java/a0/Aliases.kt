// Minified names of androidx.compose.foundation.layout's Arrangement and scopes.
package a0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.dp

typealias Z_2 = PaddingValues
typealias v_2 = ColumnScope
typealias h0_2 = RowScope

/** Arrangement: [a] Start, [c] Top, [e] Center, [g] spacedBy. */
object k {
    val a: Arrangement.Horizontal get() = Arrangement.Start
    val c: Arrangement.Vertical get() = Arrangement.Top
    val e: Arrangement.HorizontalOrVertical get() = Arrangement.Center
    fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
