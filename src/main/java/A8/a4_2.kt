// Minified name of a material-icons accessor whose glyph no file names: its b() is the placeholder art.
package A8

import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

object a4_2 {
    fun b(): ImageVector = PlaceholderIcon
}
