package app.quavilio

import android.content.Context
import app.shell.TsdOperationContext

/**
 * Callable as DefaultEnvironmentReference(context, state); it only forwards to
 * defaultQuavilioEnvironment.
 */
object DefaultEnvironmentReference {
    suspend operator fun invoke(context: Context, state: TsdOperationContext): Any? =
        defaultQuavilioEnvironment(context, state)
}
