/*
 * Turns text typed into the scan field into a manual ScanEvent and clears the field.
 * TextSubmitAction is a no-argument callback whose kind selects the branch. Kinds 0 and 1 run the
 * same steps inline that submitManualCode performs for every other kind.
 */
package app.tsd.ui

import app.draw.ScanEvent
import app.obveren.SessionState
import barcode.gs1.InputSource

internal class TextSubmitAction(private val text: String, private val onSubmitted: Function1<String, Unit>, private val navigator: SessionState, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (this.kind) {
            0 -> {
                val cleanCode = text.trim()
                // The field is cleared before the blank check, so input that is only whitespace
                // still empties it. For example, text "  A1 " sends the code "A1", stamped with
                // the current wall-clock time.
                onSubmitted.invoke("")
                if (cleanCode.length > 0) {
                    val event = ScanEvent(cleanCode, null, InputSource.MANUAL, System.currentTimeMillis())
                    navigator.onScan.invoke(event)
                }
            }
            1 -> {
                val cleanCode = text.trim()
                onSubmitted.invoke("")
                if (cleanCode.length > 0) {
                    val event = ScanEvent(cleanCode, null, InputSource.MANUAL, System.currentTimeMillis())
                    navigator.onScan.invoke(event)
                }
            }
            else -> submitManualCode(text, onSubmitted, navigator)
        }
    }
}

/** Sends the trimmed [text] as a manual scan and clears the field; blank input sends nothing. */
internal fun submitManualCode(text: String, onSubmitted: (String) -> Unit, navigator: SessionState) {
    val cleanCode = text.trim()
    onSubmitted("")
    if (cleanCode.isNotEmpty()) navigator.onScan(ScanEvent(cleanCode, null, InputSource.MANUAL, System.currentTimeMillis()))
}
