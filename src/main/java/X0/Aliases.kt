// Minified name of androidx.compose.ui.platform's TestTagKt.
package X0

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** [A] is Modifier.testTag. */
object M_2 {
    fun A(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}
