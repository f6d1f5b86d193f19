package app.camera

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.PlaceholderIcon

/** The icon of a move (goods going from one place to another). */
fun moveIcon(): ImageVector = Icons.Filled.SwapHoriz

/** The icon of a photo waiting in the moves store's upload queue. */
fun photoItemIcon(): ImageVector = Icons.Filled.PhotoCamera

/** The icon of the pick task screen's action: no file names its glyph, so it is the placeholder art. */
fun actionIcon(): ImageVector = PlaceholderIcon

/** The scan icon (the quavilio pairing screen's camera scan slot). */
object VenueMode {
    fun icon(): ImageVector = Icons.Filled.QrCodeScanner
}
