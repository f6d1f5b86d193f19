// Minified names of foundation's ScrollKt (u0_2) and CanvasKt (q0_2), for callers that pass the composer.
package z8

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import q0.content

object u0_2 {
    /** horizontalScroll(state). */
    fun v(modifier: Modifier, state: ScrollState): Modifier = modifier.horizontalScroll(state)

    /** rememberScrollState(). */
    fun x(composer: Composer): ScrollState = composer.content { rememberScrollState() }
}

object q0_2 {
    /** Canvas(modifier, onDraw). */
    fun a(modifier: Modifier, onDraw: (DrawScope) -> Unit, composer: Composer, changed: Int) =
        composer.content { Canvas(modifier) { onDraw(this) } }
}
