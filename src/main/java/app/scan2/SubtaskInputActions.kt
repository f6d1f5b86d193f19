/*
 * Runs one input action picked by kind: kinds 0 and 4 send trimmed typed text as a manual scan,
 * kinds 1 to 3 pass the state to outside submit functions, and any other kind closes a panel held
 * by a boolean state.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import barcode.gs1.InputSource
import app.camera.MarkingScreens.submitInput
import app.camera.submitCode
import app.draw.ScanEvent
import app.journal.sync.submitScanInput
import app.obveren.SessionState

/**
 * Each kind needs a state of the matching value type, because the casts below are unchecked.
 */
class SubtaskInputActions(
    val kind: Int,
    val state: MutableState<*>,
    val sessionState: SessionState,
) : () -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (kind) {
      0,
      4 -> {
        // Manual entry: take the trimmed text, clear the field and report it as a scan.
        val inputState = state as MutableState<String>
        val input = inputState.value.trim()
        inputState.value = ""
        // Whitespace-only input still clears the field but sends no event.
        if (input.isNotEmpty()) {
          sessionState.onScan(ScanEvent(input, null, InputSource.MANUAL, System.currentTimeMillis()))
        }
      }
      1 -> submitInput(sessionState, state as MutableState<String>)
      2 -> submitCode(sessionState, state as MutableState<Any?>)
      3 -> submitScanInput(sessionState, state as MutableState<String>)
      else -> {
        (state as MutableState<Boolean>).value = false
        sessionState.onVisibilityChange(false)
      }
    }
  }
}
