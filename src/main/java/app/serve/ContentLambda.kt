package app.serve

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Содержимое по умолчанию: индикатор для переданного состояния. */
object ContentLambda {
  @Composable()
  public operator fun invoke(state: SwipeState) {
      // Packed value 0UL equals Color.Transparent.
      SwipeDefaults.Indicator(state, null, Color(0UL))
  }
}
