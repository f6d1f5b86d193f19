package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the scan screens' buttons; the leading icon's glyph no file names, so it is the placeholder art. */
object ButtonIcons {
    fun leading(): ImageVector = PlaceholderIcon
}
