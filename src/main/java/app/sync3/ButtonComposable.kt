/*
 * Composable that picks a renderer by fn: 0 calls renderTransferIn, any other value calls
 * renderTransferOut, each given the same session, strings and action handler.
 */
package app.sync3

import androidx.compose.runtime.Composable
import app.camera.renderTransferIn
import app.camera.renderTransferOut
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.TsdWarehouse
import app.voice.ui.DispatchLambda

class ButtonComposable(
    private val deps: SessionState,
    private val strings: StringBundle,
    private val actions: ActionHandler,
    private val callback: Function1<*, *>,
    private val fn: Int
) {
    /**
     * The untyped callback is cast to the type each renderer expects, so callers must pair fn 0
     * with a TsdWarehouse consumer and other values with a DispatchLambda.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() = when (fn) {
        0 -> renderTransferIn(deps, strings, actions, callback as (TsdWarehouse) -> Unit)
        else -> renderTransferOut(deps, strings, actions, callback as DispatchLambda)
    }
}
