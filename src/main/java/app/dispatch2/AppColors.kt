package app.dispatch2

import androidx.compose.ui.graphics.Color
import app.tsd.theme.TsdPalette

/** The status colours the handheld screens give their banners and messages. */
object AppColors {
    val Info = Color(0xFF1565C0)
    val Warning = Color(0xFFEF6C00)
    val Error = TsdPalette.Error
    @get:JvmName("errorColor")
    val error = Error
}
