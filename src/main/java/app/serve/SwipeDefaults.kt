package app.serve

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The pull indicator ([ContentLambda] draws it for a state): a spinner once open, else an arc that follows the pull. */
internal object SwipeDefaults {
    /**
     * A null [modifier] and a zero [color] are the defaults the compiled call leaves: the plain modifier and
     * the content colour.
     */
    @Composable
    fun Indicator(state: SwipeState, modifier: Modifier?, color: Color) {
        val tint = if (color == Color(0UL)) LocalContentColor.current else color
        Crossfade(targetState = (state as SwipeStateImpl).isOpen(), animationSpec = tween(100), label = "swipe") { open ->
            ToggleRow(modifier ?: Modifier, tint, state)(open)
        }
    }
}
