/*
 * Maps an integer action key to its label: keys 0, 1 and 4 through 9 show localized text from the
 * string bundle, 2 and 3 show remove and delete icons, and any other key falls back to a
 * placeholder icon.
 */
package app.scan2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.icons.PlaceholderIcon
import app.strings.StringBundle

/** Label text or icon shown for the action with the given [key]. */
@Composable
internal fun ActionIcons(key: Int, c: StringBundle) {
    when (key) {
        0 -> Text(c.outboundLabel)
        1 -> Text(c.inboundLabel)
        // Keys 2 and 3 draw different icons but share the same content description.
        2 -> Icon(Icons.Filled.Remove, contentDescription = c.removeLabel)
        3 -> Icon(Icons.Filled.Delete, contentDescription = c.removeLabel)
        4 -> Text(c.transferLabel)
        5 -> Text(c.auditLabel)
        6 -> Text(c.negativePriceLabel)
        7 -> Text(c.negativeStockLabel)
        8 -> Text(c.unpostedQtyLabel)
        9 -> Text(c.unpostedZeroQtyLabel)
        else -> Icon(PlaceholderIcon, contentDescription = c.defaultIconLabel)
    }
}
