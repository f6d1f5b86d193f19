/*
 * Holds a composable lambda that draws the picking screen for a session state, passing the current
 * composer and zero.
 */
package app.picking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.camera.showPickingScreen
import app.obveren.SessionState

internal val ContextLambda: @Composable (SessionState) -> Unit = { ctx ->
    showPickingScreen(ctx, currentComposer, 0)
}
