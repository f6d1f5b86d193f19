package app.tsd.ui

import app.draw.ScanEvent
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/**
 * Indices 0..28 hand the value to [SessionState.callback]; any other index passes a scan to [SessionState.onScan].
 */
class ActionLambda(@JvmField val host: SessionState, @JvmField val index: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            in 0..28 -> {
                // If an index in 0..28 receives anything other than a G0.r_2, this cast throws
                // ClassCastException.
                val node: G0.r_2 = value as G0.r_2
                W.s0_2.t(
                    node as G0.t_2,
                    host.callback
                )
            }

            else -> {
                // Any index outside 0..28 requires a ScanEvent here, or the cast throws.
                val scan: ScanEvent = value as ScanEvent
                host.onScan(scan)
            }
        }
    }
}
