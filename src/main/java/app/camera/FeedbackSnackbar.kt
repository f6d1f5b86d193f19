package app.camera

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.scan.FeedbackState
import app.scan.Severity
import app.scan.flashPulse
import app.tsd.theme.TsdPalette

/**
 * The scan feedback's flash over the screen: each signal of [state] (its count) pulses a band in
 * its severity's colour, which fades out ([flashPulse]). It takes no touches.
 */
@Composable
fun FeedbackSnackbar(state: FeedbackState, modifier: Modifier = Modifier) {
    val flash = remember { Animatable(0f) }
    LaunchedEffect(state.count.value) { flashPulse(state, flash) }
    val color = when (state.severity.value) {
        Severity.ERROR -> TsdPalette.Error
        Severity.WARN -> TsdPalette.Warning
        Severity.INFO -> TsdPalette.Info
        else -> TsdPalette.Success
    }
    Box(modifier.alpha(flash.value * 0.3f).background(color))
}
