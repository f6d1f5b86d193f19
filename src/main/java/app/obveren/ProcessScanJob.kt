/*
 * Runs a scan event through the shared scan-processing step of the operation.
 */
package app.obveren

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.processPayment
import app.draw.ScanEvent
import app.tsd.TsdSettings
import app.tsd.store.LineEntity
import app.warehouse.ModuleStrings

/** Hands a scan event to the operation's scan processing. */
private suspend fun processScanJob(
  incoming: Boolean,
  payload: SessionState,
  strings: ModuleStrings,
  onSubmit: State<List<LineEntity>>,
  state: MutableState<Pair<String, Boolean>?>,
  onRetry: TsdSettings,
  onSuccess: MutableState<String>,
  qty: MutableState<String?>,
  evt: ScanEvent,
) {
  // Passes every argument, unchanged and in the same order, to processPayment, so any change to
  // that function's parameters has to be mirrored here.
  processPayment(incoming, payload, strings, onSubmit, state, onRetry, onSuccess, qty, evt)
}
