/*
 * Holds a reusable composable lambda that shows a ProgressIndicator with ProgressDefaults'
 * modifier and fixed arguments.
 */
package app.obveren

import androidx.compose.runtime.Composable
import app.dispatch2.ProgressIndicator
import app.camera.ProgressDefaults
import androidx.compose.runtime.currentComposer

val LoadingIndicatorLambda: @Composable () -> Unit = {
        ProgressIndicator(ProgressDefaults.modifier(), null, null, 0L, currentComposer, 0, 12)
}
