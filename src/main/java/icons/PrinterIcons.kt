package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Lan
import androidx.compose.ui.graphics.vector.ImageVector

/** Glyph of a Bluetooth printer row. */
fun bluetoothIcon(): ImageVector = Icons.Filled.Bluetooth

/** Glyph of a network (TCP) printer row. */
fun networkIcon(): ImageVector = Icons.Filled.Lan
