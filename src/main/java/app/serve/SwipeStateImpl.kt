package app.serve

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import kotlin.math.abs
import kotlin.math.pow

/**
 * Pull state: [offset] accumulates the pulled distance, [residual] is the displayed position
 * (half the pull, rubber-banded past [threshold]), and [isOpenState] latches once a release
 * happens past [threshold].
 */
class SwipeStateImpl(
  initiallyOpen: Boolean,
  val threshold: Float,
  isEnabled: () -> Boolean,
) : SwipeState {

  /**
   * The connection receives this before offset, residual and isOpenState exist. It only stores it,
   * so nothing reads them during construction.
   */
  val connection: SwipeNestedScrollConnection = SwipeNestedScrollConnection(
    isEnabled = isEnabled,
    swipeState = this,
  )

  val offset: MutableFloatState = mutableFloatStateOf(0f)

  /** Adds the vertical part of [available] to the pull and returns the part that was consumed. */
  fun applyScroll(available: Offset): Offset {
    val consumed: Float
    // While open, nothing is consumed, so the drag reaches the child.
    if (isOpen()) {
      consumed = 0f
    } else {
      // offset never drops below zero, so less may be consumed than offered. For example, offset
      // 30 with a drag of -50 gives 0 and consumes -30.
      val updated = (offset.floatValue + available.y).coerceAtLeast(0f)
      consumed = updated - offset.floatValue
      offset.floatValue = updated
      // With threshold 100, an offset of 300 shows 143.75. The overshoot cap stops the position at
      // 200, twice the threshold.
      residual.floatValue = if (offset.floatValue * 0.5f <= threshold) {
        offset.floatValue * 0.5f
      } else {
        // Past the threshold the displayed position rubber-bands.
        val overshoot = (abs(offset.floatValue * 0.5f / threshold) - 1f).coerceIn(0f, 2f)
        (overshoot - overshoot.pow(2) / 4) * threshold + threshold
      }
    }
    return Offset(0f, consumed)
  }

  val residual: MutableFloatState = mutableFloatStateOf(0f)

  fun isOpen(): Boolean = isOpenState.value

  val isOpenState: MutableState<Boolean> = mutableStateOf(initiallyOpen)

  /**
   * Ends the pull: opens when pulled past [threshold], otherwise animates the position back to zero.
   * Returns the part of [velocity] consumed.
   */
  suspend fun settle(velocity: Float): Float {
    if (isOpen()) return 0f
    if (offset.floatValue * 0.5f > threshold) {
      isOpenState.value = true
      residual.floatValue = threshold
    } else {
      // Suspends until the spring finishes. It always starts from zero velocity, whatever the
      // fling.
      animate(
        initialValue = residual.floatValue,
        targetValue = 0f,
        initialVelocity = 0f,
        animationSpec = spring(),
      ) { value, _ ->
        residual.floatValue = value
      }
    }
    // Must be read before offset is reset below. A fling is consumed only when it points downward
    // after an actual pull.
    val consumed = if (offset.floatValue == 0f || velocity < 0f) 0f else velocity
    offset.floatValue = 0f
    return consumed
  }
}
