package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.ui.graphics.vector.ImageVector

/** Camera glyph of the scan screens' permission prompt. */
val CameraIcon: ImageVector get() = Icons.Filled.PhotoCamera

/** Close glyph of the scan screens' top bar. */
val CloseIcon: ImageVector get() = Icons.Filled.Close
