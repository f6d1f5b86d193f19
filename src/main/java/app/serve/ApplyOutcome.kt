package app.serve

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Size, stroke and the pull-following arc of the swipe indicator that [ToggleRow] draws. */
internal object ApplyOutcome {
    val indicatorSize = 16.dp
    val strokeWidth = 2.5.dp

    /** The arc grows with [progress], the passed share of the pull threshold. */
    @Composable
    fun ProgressIndicator(progress: () -> Float, color: Color) {
        CircularProgressIndicator(progress = progress, modifier = Modifier.size(indicatorSize), color = color, strokeWidth = strokeWidth)
    }
}
