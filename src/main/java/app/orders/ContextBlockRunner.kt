/*
 * Runs a stored block against a stored context and reports what it throws to
 * ComposeHelpers2.reportFailure; the result is always null.
 */
package app.orders

import android.content.Context
import app.camera.ComposeHelpers2

internal class ContextBlockRunner(
    private val block: (Context) -> Any?,
    private val context: Context,
    private val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            // A non-null block result fails the cast to Nothing?, so it is reported as a
            // ClassCastException; a null result reports null.
            0 -> ComposeHelpers2.reportFailure(runCatching { block(context) as Nothing? }.exceptionOrNull())
            else -> ComposeHelpers2.reportFailure(runCatching { block(context) as Nothing? }.exceptionOrNull())
        }
        return null
    }
}
