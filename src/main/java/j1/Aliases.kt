// Minified name of androidx.compose.ui.text.font's FontWeight.Companion (names follow the weights' order).
package j1

import androidx.compose.ui.text.font.FontWeight

object k {
    val C: FontWeight get() = FontWeight.Normal
    val H: FontWeight get() = FontWeight.Medium
    val L: FontWeight get() = FontWeight.SemiBold
    val M: FontWeight get() = FontWeight.Bold
}
