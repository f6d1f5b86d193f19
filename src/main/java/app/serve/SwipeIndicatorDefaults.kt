package app.serve

import androidx.compose.ui.unit.dp

/** Size and raised elevation of the swipe indicator's round container. */
internal object SwipeIndicatorDefaults {
    val containerSize = 40.dp
    val elevation = 6.dp
}
