/*
 * Adapts a scan event to MarkingScreens.processScan by keeping all its inputs and forwarding them
 * unchanged on each invoke. The five state holders are stored with a wildcard type and cast back
 * at the call.
 */
package app.marking

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.camera.MarkingScreens
import app.tsd.store.LineEntity
import app.draw.ScanEvent
import app.marking2.MarkingStrings
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import q0.W_2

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
  suspend operator fun invoke(event: ScanEvent) {
    // Each holder must be a State or MutableState or the cast throws here; type arguments are
    // erased, so a wrong element type fails only where processScan reads it.
    @Suppress("UNCHECKED_CAST")
    MarkingScreens.processScan(enabled, ctx, labels, session, strings, pending as State<Boolean>, pendingFlag as MutableState<Pair<String, Boolean>?>,
      pendingError as MutableState<String?>, pendingWarning as MutableState<String?>, pendingInfo as State<List<LineEntity>>, event)
  }
}
