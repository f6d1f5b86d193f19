// Minified name of compose-ui's testTag helpers: the tag is a prefix followed by an id.
package h0

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object j_2 {
    fun e(prefix: String, id: Any?, modifier: Modifier): Modifier = modifier.testTag(prefix + id)
}
