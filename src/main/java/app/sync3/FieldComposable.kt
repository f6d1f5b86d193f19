/*
 * Composable that draws renderExpiredLots with its stored strings, title, items, session and
 * client info; every fn value makes the same call, so fn never changes the output.
 */
package app.sync3

import androidx.compose.runtime.Composable
import app.camera.renderExpiredLots
import app.locale.StringBundle
import app.obveren.SessionState

class FieldComposable(
    private val strings: StringBundle,
    private val title: String,
    private val items: Map<*, *>,
    private val deps: SessionState,
    private val info: ClientInfo,
    private val fn: Int
) {
    @Composable
    operator fun invoke() = when (fn) {
        0 -> renderExpiredLots(strings, title, items, deps, info)
        else -> renderExpiredLots(strings, title, items, deps, info)
    }
}
