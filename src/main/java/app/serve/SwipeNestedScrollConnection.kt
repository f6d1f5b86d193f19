package app.serve

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Routes vertical user drags and flings of a nested scroll into [swipeState] while [isEnabled] allows it.
 */
class SwipeNestedScrollConnection(
  val isEnabled: () -> Boolean,
  val swipeState: SwipeStateImpl,
) : NestedScrollConnection {

  /**
   * Runs after the child has scrolled, so only leftover downward user drag pulls. Other sources
   * pass through untouched.
   */
  override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
    if (!isEnabled()) {
      Offset.Zero
    } else if (source == NestedScrollSource.UserInput && available.y > 0f) {
      // Leftover downward drag pulls the state.
      swipeState.applyScroll(available)
    } else {
      Offset.Zero
    }

  /**
   * Settles the pull with the fling's vertical velocity and reports the part it consumed.
   */
  override suspend fun onPreFling(available: Velocity): Velocity {
    // This is called even when isEnabled is false. Horizontal velocity is never consumed.
    return Velocity(0f, swipeState.settle(available.y))
  }

  /**
   * Runs before the child, so an upward drag shrinks the pull before the list scrolls.
   */
  override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
    if (!isEnabled()) {
      Offset.Zero
    } else if (source == NestedScrollSource.UserInput && available.y < 0f) {
      // Upward drag first takes back an existing pull.
      swipeState.applyScroll(available)
    } else {
      Offset.Zero
    }
}
