package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the item status steps. */
val AcceptIcon: ImageVector get() = Icons.Filled.Check
val PrepareIcon: ImageVector get() = Icons.Filled.PlayArrow
val ServeIcon: ImageVector get() = Icons.Filled.Done
val CancelIcon: ImageVector get() = Icons.Filled.Close
