// Minified names of androidx.compose.ui's Modifier and Alignment.
package C0

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

typealias o_2 = Modifier

/** Modifier.Companion. */
object l_2 {
    val A: Modifier get() = Modifier
}

/** Alignment.Companion. */
object b_2 {
    val A: Alignment get() = Alignment.TopStart
    val Z: Alignment.Vertical get() = Alignment.Top
    val j0: Alignment.Vertical get() = Alignment.CenterVertically
    val l0: Alignment.Horizontal get() = Alignment.Start
    val m0: Alignment.Horizontal get() = Alignment.CenterHorizontally
}
