// Minified name of material3's PrimaryNavigationTabTokens.
package p0

import androidx.compose.ui.unit.Dp

object B_2 {
    /** ActiveIndicatorHeight. */
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    val b: Dp get() = androidx.compose.material3.tokens.PrimaryNavigationTabTokens.ActiveIndicatorHeight
}
