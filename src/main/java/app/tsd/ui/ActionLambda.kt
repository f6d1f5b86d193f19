package app.tsd.ui

import androidx.compose.ui.focus.FocusState
import app.draw.ScanEvent
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/**
 * Indices 0..28 hand a focus change to [SessionState.onInputFocus]; any other index passes a scan to [SessionState.onScan].
 */
class ActionLambda(@JvmField val host: SessionState, @JvmField val index: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            in 0..28 -> {
                // If an index in 0..28 receives anything other than a FocusState, this cast throws
                // ClassCastException.
                val node: FocusState = value as FocusState
                host.onInputFocus(node.isFocused)
            }

            else -> {
                // Any index outside 0..28 requires a ScanEvent here, or the cast throws.
                val scan: ScanEvent = value as ScanEvent
                host.onScan(scan)
            }
        }
    }
}
