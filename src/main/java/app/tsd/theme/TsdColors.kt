package app.tsd.theme

import androidx.compose.ui.graphics.Color

/** The status colours of the handheld screens' lines: done, in progress, warning, error and notice. */
object TsdColors {
    val ok = Color(0xFF1B6E2E)
    val success = ok
    val pending = TsdPalette.Info
    val info = TsdPalette.Info
    val warning = TsdPalette.Warning
    val error = TsdPalette.Error
}
