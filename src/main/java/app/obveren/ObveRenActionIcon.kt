package app.obveren

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.icons.PlaceholderIcon
import app.warehouse.ModuleStrings

// The icons of the scan feedback screen's action buttons in the scan screens' top bar
// (app.scan2.ScaffoldContent); no file names their glyphs, so they draw the placeholder art.
@Suppress("UNUSED_PARAMETER")
@Composable
fun ObveRenActionIcon(strings: ModuleStrings) {
    Icon(PlaceholderIcon, contentDescription = null)
}
