// Minified name of a material-icons accessor whose glyph no file names: its c() is the placeholder art.
package A8

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

object A3_2 {
    fun c(): ImageVector = PlaceholderIcon
}
