package app.lambdas

import app.tsd.theme.TsdPalette

/** The message colours under the names the handheld screens read them by. */
object ColorPalette {
    val warning = TsdPalette.Warning
    val error = TsdPalette.Error
    val danger = TsdPalette.Error
    val muted = androidx.compose.ui.graphics.Color(0xFF6B6B6B)
    /** Marking's count buttons: missing codes in the error colour, codes not in the UPD in the warning one. */
    val missingCount = TsdPalette.Error
    val extraCount = TsdPalette.Warning
    /** The receipt lines: rejected in the error colour, waiting to be sent in the info one. */
    val red = TsdPalette.Error
    val blue = TsdPalette.Info
    /** The same colours under the capitalised names the row renderers read (their getters renamed beside the ones above). */
    @get:JvmName("getWarningColor") val Warning = TsdPalette.Warning
    @get:JvmName("getDangerColor") val Danger = TsdPalette.Error
    val Success = TsdPalette.Success
    val Info = TsdPalette.Info
}
