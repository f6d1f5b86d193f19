package app.camera

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

/** The icon of the marking screen's progress buttons; no file names its glyph, so it is the placeholder art. */
object ProgressIndicatorTheme {
    fun icon(): ImageVector = PlaceholderIcon
}
