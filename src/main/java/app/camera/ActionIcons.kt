package app.camera

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

/** The icon of the cell screen's primary action button; no file names its glyph, so it is the placeholder art. */
object PrimaryActionIcon {
    fun get(): ImageVector = PlaceholderIcon
}

/** The icon of the cell screen's secondary action buttons; no file names its glyph, so it is the placeholder art. */
object SecondaryActionIcon {
    fun get(): ImageVector = PlaceholderIcon
}
