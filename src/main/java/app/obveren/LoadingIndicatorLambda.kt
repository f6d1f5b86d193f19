package app.obveren

import androidx.compose.runtime.Composable
import app.dispatch2.ProgressIndicator
import app.camera.ProgressIndicatorTheme

/**
 * Shows a progress indicator with the default theme.
 */
val LoadingIndicatorLambda: @Composable () -> Unit = {
        ProgressIndicator(
            ProgressIndicatorTheme.defaults(),
            null,
        )
}
