package app.camera

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

/** The app's icon in the camera previews; no file names its glyph, so it is the placeholder art. */
fun appIcon(): ImageVector = PlaceholderIcon
