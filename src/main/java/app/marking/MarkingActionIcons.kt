package app.marking

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.icons.PlaceholderIcon
import app.warehouse.ModuleStrings

// The icons of the marking screen's primary and secondary action buttons in the scan screens' top bar
// (app.scan2.ScaffoldContent); no file names their glyphs, so they draw the placeholder art.
@Suppress("UNUSED_PARAMETER")
@Composable
fun MarkingPrimaryActionIcon(strings: ModuleStrings) {
    Icon(PlaceholderIcon, contentDescription = null)
}

@Suppress("UNUSED_PARAMETER")
@Composable
fun MarkingSecondaryActionIcon(strings: ModuleStrings) {
    Icon(PlaceholderIcon, contentDescription = null)
}
