package app.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's shared icons, as the dialogs reach them. */
object AppIcons {
    /** The icon a dialog shows beside its title. */
    fun dialogIcon(): ImageVector = Icons.Filled.Info
}
