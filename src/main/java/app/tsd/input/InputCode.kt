package app.tsd.input

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.tsd.scanner.ScannerUi
import app.tsd.ui.refresh

/** The scanner bar's icon button contents; [kind] picks the glyph: 7 the camera, 8 refresh, 5 and 9 exit. */
fun InputCode(strings: ScannerUi, kind: Int): @Composable () -> Unit = {
    when (kind) {
        7 -> Icon(Icons.Filled.PhotoCamera, strings.camera)
        8 -> Icon(Icons.Filled.Refresh, strings.refresh)
        5, 9 -> Icon(Icons.AutoMirrored.Filled.ExitToApp, strings.close)
    }
}
