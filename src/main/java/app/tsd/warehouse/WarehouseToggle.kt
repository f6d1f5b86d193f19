package app.tsd.warehouse

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.tsd.scanner.ScannerUi

/** The warehouse bar's icon button contents; [kind] picks the glyph: 19 the camera toggle, 17 and 20 exit. */
fun WarehouseToggle(strings: ScannerUi, kind: Int): @Composable () -> Unit = {
    when (kind) {
        19 -> Icon(Icons.Filled.PhotoCamera, strings.camera)
        17, 20 -> Icon(Icons.AutoMirrored.Filled.ExitToApp, strings.close)
    }
}
