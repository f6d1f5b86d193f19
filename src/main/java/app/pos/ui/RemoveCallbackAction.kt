/*
 * Runs the optional removal callback with the line and index, then clears the pending pair even
 * when the callback is null.
 */
package app.pos.ui

import androidx.compose.runtime.MutableState
import app.pos.DraftEntry

internal class RemoveCallbackAction(val onRemove: ((DraftEntry, Int) -> Unit)?, val line: DraftEntry, val index: Int, val pendingState: MutableState<Pair<*, *>?>) : () -> Unit {
    override operator fun invoke() {
        onRemove?.invoke(line, index)
        pendingState.value = null
    }
}
