package app.scan

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** Анимирует flash-прозрачность: сразу 1f, затем → 0f за ~900 мс (ERROR) или ~450 мс (остальные). */
internal suspend fun flashPulse(state: FeedbackState, flash: Animatable<Float, AnimationVector1D>) {
    val c = state.count.value
    // A count of 0 means no feedback was signalled, so no flash is shown.
    if (c == 0) return
    flash.snapTo(1f)
    flash.animateTo(
        0f,
        tween(durationMillis = if (state.severity.value == Severity.ERROR) 900 else 450),
    )
}
