package app.camera

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

/** A minified icon getter whose glyph no file names: the placeholder art. */
object SignalEnvelope {
    fun icon(): ImageVector = PlaceholderIcon
}
