/*
 * Kind 0 forwards a ScanEvent to the activity's graph; any other kind toggles simulation mode on
 * the scan accumulator.
 */
package app.obveren

import app.barcode2.Config as ScanTimingConfig
import app.draw.ScanEvent
import com.lanmevia.tsd.shell.TsdActivity

class HubEventHandler(private val kind: Int, private val activity: TsdActivity) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val event = p1 as ScanEvent
                (this.activity.graph.secondary).tryEmit(event)
                Unit
            }
            else -> {
                val enabled = p1 as Boolean
                val scanAccumulator = this.activity.keyHandlerLazy.value.accumulator
                // Copies the other four fields and sets the fourth to !enabled, so turning
                // simulation on makes it false.
                scanAccumulator.config = ScanTimingConfig(
                    scanAccumulator.config.maxIntervalMs,
                    scanAccumulator.config.minLength,
                    scanAccumulator.config.gsGapToleranceMs,
                    !enabled,
                    scanAccumulator.config.idleFlushMs
                )
                // Clears the events held by the accumulator so that none collected before the
                // switch remain.
                scanAccumulator.events.clear()
                Unit
            }
        }
    }
}
