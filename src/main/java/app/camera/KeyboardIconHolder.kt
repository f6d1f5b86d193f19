package app.camera

import androidx.compose.ui.graphics.vector.ImageVector

/** The keyboard icon, built on first use. */
object KeyboardIconHolder {
    var icon: ImageVector? = null
}
