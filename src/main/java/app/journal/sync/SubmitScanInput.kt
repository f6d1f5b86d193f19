package app.journal.sync

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

/** Sends the typed code as a manual scan and clears the field; blank input sends nothing. */
fun submitScanInput(ctx: SessionState, input: MutableState<String>) {
    val code = input.value.trim()
    input.value = ""
    if (code.isNotEmpty()) ctx.onManualScan(code)
}
