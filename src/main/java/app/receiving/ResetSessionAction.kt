package app.receiving

import androidx.compose.runtime.Composable
import app.core.ReceivingRoute
import app.obveren.SessionState

/**
 * Shows the receiving route for the given session.
 */
internal object ResetSessionAction {
    /**
     * Calling the object renders the composable route, so it must run inside composition.
     */
    @Suppress("FunctionName")
    @Composable
    operator fun invoke(ctx: SessionState) {
        ReceivingRoute(ctx)
    }
}
