/*
 * Keyboard action callback that passes the text field's state to one of three submit routines
 * chosen by kind, or, for any other kind, handles it directly as a manual scan.
 */
package app.marking

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import app.camera.MarkingScreens
import app.camera.submitCode
import app.draw.ScanEvent
import app.journal.sync.submitScanInput
import app.obveren.SessionState
import barcode.gs1.InputSource

class ActionHandler(
    private val kind: Int,
    private val input: MutableState<String>,
    private val viewModel: SessionState,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        when (kind) {
            0 -> MarkingScreens.submitInput(viewModel, input)
            1 -> submitCode(viewModel, input as MutableState<Any?>)
            2 -> submitScanInput(viewModel, input)
            else -> {
                val raw = input.value.trim()
                // The field is cleared before the empty check, so whitespace-only text just
                // empties it and sends no scan event.
                input.value = ""
                if (raw.isNotEmpty()) viewModel.onScan(ScanEvent(raw, null, InputSource.MANUAL, System.currentTimeMillis()))
            }
        }
    }
}
