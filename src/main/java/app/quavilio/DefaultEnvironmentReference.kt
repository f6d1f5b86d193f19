package app.quavilio

import android.content.Context
import app.obveren.SessionState

/**
 * Callable as DefaultEnvironmentReference(context, state); it only forwards to
 * loadDeviceState.
 */
object DefaultEnvironmentReference {
    suspend operator fun invoke(context: Context, state: SessionState): Any? =
        loadDeviceState(context, state)
}
