/*
 * Adapts the composable route into a plain function that takes the Composer and change flags,
 * which it passes through unchanged.
 */
package app.receiving

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.core.ReceivingRoute
import app.obveren.SessionState

/**
 * Shows the receiving route for the given session.
 */
internal object ResetSessionAction : (SessionState, Composer, Int) -> Unit {
    private val route: @Composable (SessionState) -> Unit = { ctx -> ReceivingRoute(ctx) }

    /**
     * The cast holds only while route is a ComposableLambda instance.
     */
    override fun invoke(ctx: SessionState, composer: Composer, changed: Int) {
        (route as ComposableLambda).invoke(ctx, composer, changed)
    }
}
