// Minified name of a material-icons accessor whose glyph no file names: a is the placeholder art.
package A8

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

object X3_2 {
    fun a(): ImageVector = PlaceholderIcon
}
