/*
 * Composable entry point that renders the move screen for the given session.
 */
package app.sync3

import app.camera.renderMoveScreen
import app.obveren.SessionState
import androidx.compose.runtime.Composable

object ScreenPreviewLambda {
    @Composable
    operator fun invoke(ctx: SessionState) {
        renderMoveScreen(ctx)
    }
}
