package app.marking

import app.async.processScan
import app.draw.ScanEvent
import app.marking2.MarkingStrings
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import q0.W_2

/**
 * Bundles the fixed arguments so a scan handler can be passed around as one suspend call.
 */
internal class ProcessCoroutine(
  private val enabled: Boolean,
  private val ctx: SessionState,
  private val labels: MarkingStrings,
  private val session: MarkingSync,
  private val strings: ModuleStrings,
  private val pending: W_2<*>,
  private val pendingFlag: W_2<*>,
  private val pendingError: W_2<*>,
  private val pendingWarning: W_2<*>,
  private val pendingInfo: W_2<*>
) {
  /**
   * Each event is handled by processScan with the same captured state.
   */
  suspend operator fun invoke(event: ScanEvent) {
    processScan(enabled, ctx, labels, session, strings, pending, pendingFlag, pendingError, pendingWarning, pendingInfo, event)
  }
}
