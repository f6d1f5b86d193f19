/*
 * Renders one icon button for the scaffold's action row, and every branch passes the same onClick.
 * The key only picks the icon: 0 and 1 give the expiry primary and secondary icons, 2 and 3 the
 * marking ones, and any other key the ObveRenActionIcon.
 */
package app.scan2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import app.expiry.ExpiryPrimaryActionIcon
import app.expiry.ExpirySecondaryActionIcon
import app.marking.MarkingPrimaryActionIcon
import app.marking.MarkingSecondaryActionIcon
import app.obveren.ObveRenActionIcon
import app.warehouse.ModuleStrings

/** ScreenScaffold content: an icon button calling [onClick], its icon picked by [key]. */
@Composable
internal fun RowScope.ScaffoldContent(key: Int, onClick: () -> Unit, c: ModuleStrings) {
    when (key) {
        0 -> IconButton(onClick = onClick) { ExpiryPrimaryActionIcon(c) }
        1 -> IconButton(onClick = onClick) { ExpirySecondaryActionIcon(c) }
        2 -> IconButton(onClick = onClick) { MarkingPrimaryActionIcon(c) }
        3 -> IconButton(onClick = onClick) { MarkingSecondaryActionIcon(c) }
        else -> IconButton(onClick = onClick) { ObveRenActionIcon(c) }
    }
}
