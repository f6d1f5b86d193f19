package app.tsd.theme

import androidx.compose.ui.graphics.Color

/** Colours the handheld screens use for messages: errors, warnings and notices. */
object TsdPalette {
    val Error = Color(0xFFB3261E)
    val Warning = Color(0xFF8A5A00)
    val Info = Color(0xFF1F5FA8)
    val Success = Color(0xFF2E7D32)
}
