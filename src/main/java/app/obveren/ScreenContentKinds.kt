package app.obveren

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.tsd.ui.refresh
import app.warehouse.ModuleStrings

/** The operation screens' icon button contents by kind, as their bars pick them: 15 refresh, 13 and 16 exit. */
fun ScreenContent(strings: ModuleStrings, kind: Int): @Composable () -> Unit = {
    when (kind) {
        15 -> Icon(Icons.Filled.Refresh, strings.refresh)
        13, 16 -> Icon(Icons.AutoMirrored.Filled.ExitToApp, strings.close)
    }
}
