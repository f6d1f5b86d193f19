package app.obveren

import androidx.compose.runtime.MutableState
import app.core.ReceiptUi
import app.draw.ScanEvent
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings

/** Hands a scan event to the operation's scan processing. */
private suspend fun processScanJob(
  incoming: Boolean,
  payload: SessionState,
  strings: ModuleStrings,
  onSubmit: MutableState<Any?>,
  state: MutableState<Any?>,
  onRetry: TsdSettings,
  onSuccess: MutableState<Any?>,
  qty: MutableState<Any?>,
  evt: ScanEvent,
) {
  // Arguments are passed by position, so swapping two of the MutableState parameters still
  // compiles but mixes up their roles.
  ReceiptUi.processPayment(incoming, payload, strings, onSubmit, state, onRetry, onSuccess, qty, evt)
}
