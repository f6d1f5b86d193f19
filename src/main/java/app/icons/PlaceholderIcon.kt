package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Placeholder art for the icon slots whose glyph no file names (minified icon references that nothing identifies):
 * one solid square, tinted by the slot as any icon is.
 */
val PlaceholderIcon: ImageVector = ImageVector.Builder("Placeholder", 24.dp, 24.dp, 24f, 24f)
    .path(fill = SolidColor(Color.Black)) {
        moveTo(5f, 5f); lineTo(19f, 5f); lineTo(19f, 19f); lineTo(5f, 19f); close()
    }
    .build()
