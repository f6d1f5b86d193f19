/*
 * Draws a full-size centered box. When checked, it shows a circular spinner sized by ApplyOutcome;
 * otherwise it shows ApplyOutcome's progress indicator, fed from the swipe state by a kind 0
 * ThresholdLambda.
 */
package app.serve

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class ToggleRow(private val modifier: Modifier, private val color: Color, private val state: SwipeState) {
  @Composable()
  public operator fun invoke(checked: Boolean) {
      Box(modifier = this.modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (checked) {
            CircularProgressIndicator(modifier = Modifier.size(ApplyOutcome.indicatorSize), color = color, strokeWidth = ApplyOutcome.strokeWidth)
        } else {
            @Suppress("UNCHECKED_CAST")
            val progress = remember(state) { ThresholdLambda(state, 0) } as () -> Float
            ApplyOutcome.ProgressIndicator(progress, color)
        }
      }
  }
}
