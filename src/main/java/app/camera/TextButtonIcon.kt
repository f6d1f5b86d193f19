package app.camera

import androidx.compose.ui.graphics.vector.ImageVector
import icons.CameraIcon

/** The glyph of the camera text button (its label is the scan-with-camera text). */
val TextButtonIcon: ImageVector get() = CameraIcon
