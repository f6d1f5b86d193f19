/*
 * Draws the scan input row again inside a composer, using the arguments captured at construction,
 * so the caller does not have to supply them again. invoke reads the composer and an integer from
 * its two untyped parameters. It then calls the scanInputRow lambda, which passes all seven
 * captured values to ScanInputRow in the same order.
 */
package app.tsd.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.obveren.SessionState

/**
 * Re-invokes the scan input row (renderScanBar is its other name) with the same captured arguments.
 */
internal class ScreenContentWrapper(private val navigator: SessionState, private val isEnabled: Boolean, private val isVisible: Boolean, private val label: String, private val onClick: Function1<String, Unit>, private val hint: String, private val onDismiss: Function1<String, Unit>, private val flags: Int, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composerX = p1 as Composer
        val index = (p2 as Number).toInt()
        // The lowest bit of flags is forced on before conversion, and the result is passed to the
        // row as its final argument.
        val changed = q0.q_2.Z(flags or 1)

        // Both kinds draw ScanInputRow.
        when (this.kind) {
            0 -> (scanInputRow as ComposableLambda).invoke(navigator, isEnabled, isVisible, label, onClick, hint, onDismiss, composerX, changed)
            else -> (scanInputRow as ComposableLambda).invoke(navigator, isEnabled, isVisible, label, onClick, hint, onDismiss, composerX, changed)
        }
        return Unit
    }
}

/**
 * Each parameter maps in order onto ScanInputRow's, and invoke casts this lambda to
 * ComposableLambda so it can pass the composer explicitly.
 */
private val scanInputRow: @Composable (SessionState, Boolean, Boolean, String, (String) -> Unit, String, (String) -> Unit) -> Unit =
    { ctx, busy, showQty, code, onCode, qtyText, onQty -> ScanInputRow(ctx, busy, showQty, code, onCode, qtyText, onQty) }
