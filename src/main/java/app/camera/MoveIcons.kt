package app.camera

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a move (goods going from one place to another). */
fun moveIcon(): ImageVector = Icons.Filled.SwapHoriz

/** The icon of a photo waiting in the moves store's upload queue. */
fun photoItemIcon(): ImageVector = Icons.Filled.PhotoCamera
