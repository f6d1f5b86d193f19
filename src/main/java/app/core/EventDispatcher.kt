/*
 * Declares an abstract pointer-move hook, and a composable that invokes in list order every
 * handler registered under a key in the feedback registry.
 */
package app.core

import androidx.compose.runtime.Composable
import app.obveren.FeedbackRegistryProvider
import app.obveren.SessionState

abstract class EventDispatcher {
    abstract fun onPointerMove(pointer: X8.u_2, x: Float, y: Float)
    companion object {
        @Composable
        fun dispatchHandlers(ctx: SessionState, key: String, argument: String? = null) {
            // A key with no entry runs no handlers. The first element of each pair is ignored.
            for ((_, handler) in FeedbackRegistryProvider.get().listsByKey[key] ?: emptyList()) {
                // The cast is unchecked, so a handler of another shape fails only when it is
                // invoked.
                @Suppress("UNCHECKED_CAST")
                (handler as @Composable (SessionState, String?) -> Unit)(ctx, argument)
            }
        }
    }
}
