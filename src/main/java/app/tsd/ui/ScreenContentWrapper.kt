package app.tsd.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.camera.renderScanBar
import app.obveren.SessionState

/**
 * Re-invokes one of two scan input composables with the same captured arguments.
 */
internal class ScreenContentWrapper(private val navigator: SessionState, private val isEnabled: Boolean, private val isVisible: Boolean, private val label: String, private val onClick: Function1<String, Unit>, private val hint: String, private val onDismiss: Function1<String, Unit>, private val flags: Int, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composerX = p1 as Composer
        val index = (p2 as Number).toInt()
        // Bit 0 is forced on before the changed mask is normalised, so the call does not reuse the
        // flags exactly as captured.
        val changed = updateChangedFlags(flags or 1)

        // Kind 0 draws ScanInputRow, and every other kind draws renderScanBar.
        when (this.kind) {
            0 -> ScanInputRow(navigator, isEnabled, isVisible, label, onClick, hint, onDismiss, composerX, changed)
            else -> renderScanBar(navigator, isEnabled, isVisible, label, onClick, hint, onDismiss, composerX, changed)
        }
        return Unit
    }
}
