// Minified name of compose-ui's ClipKt: a is Modifier.clip(shape).
package A8

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object X2_2 {
    fun a(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
