/*
 * Renders one lazy-list row for a product in one of two layouts chosen by mode, each with its own
 * test tag. Mode 0 shows the product name and, when stock is known, a quantity line; any other
 * mode shows the unplaced label beside the unplaced quantity.
 */
package app.tsd.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.tsd.strings.TsdStrings

private class CellItemLambda2(
    private val mode: Int,
    private val strings: TsdStrings,
    private val item: Product,
) {
    @Composable
    operator fun LazyItemScope.invoke() = when (mode) {
        // Only mode 0 takes this column; every other value, negatives included, falls to the else
        // row.
        0 -> Column(
            Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("tsd-cells-find-product"),
        ) {
            Text(
                item.product.name,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.subtitle2,
            )
            // A null stock drops the quantity line, leaving the name alone; otherwise the
            // template's qty key gets the formatted stock.
            item.stock?.let { qty ->
                Text(
                    TsdStrings.format(strings.quantityTemplate, "qty" to formatQty(qty)),
                    style = MaterialTheme.typography.caption,
                )
            }
        }
        else -> Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .testTag("tsd-cells-where-unplaced"),
        ) {
            // Weight 1f gives the label all width the quantity doesn't need, pushing the quantity
            // to the right edge.
            Text(strings.unplacedLabel, Modifier.weight(1f))
            Text(formatQty(item.unplaced))
        }
    }
}
