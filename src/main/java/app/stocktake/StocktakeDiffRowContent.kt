/*
 * Renders one discrepancy row of a lazy list by index: an optional selection checkbox, the product
 * name with its expected, counted and signed delta quantities, and an accept button. Checkbox
 * state lives in the shared selections map keyed by product id, so it survives recomposition of
 * the row. Accepting builds an Item that carries the counted quantity and no marking code, and
 * hands it to onConfirm.
 */
package app.stocktake

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.formatQuantity as formatNumber
import app.lambdas.ColorPalette
import app.inventory.LabelSet

private class StocktakeDiffRowContent(
    private val rows: List<StDiscrepancy>,
    private val config: StocktakeState,
    private val readOnly: Boolean,
    private val selections: SnapshotStateMap<String, Boolean>,
    private val onConfirm: (Item) -> Unit,
    private val formatter: StocktakeRepository,
    private val strings: LabelSet,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within rows; an out-of-range index throws.
        val row = rows[index]
        val id = row.product.id
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .testTag("tsd-stocktake-diff-$id"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (config.canAssign && !readOnly) {
                // Ids absent from the map count as unchecked until first toggled.
                val checked = selections[id] ?: false
                Checkbox(
                    checked = checked,
                    onCheckedChange = { value -> selections[id] = value },
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(text = row.product.name)
                val expected = formatNumber(row.expected)
                val counted = formatNumber(row.counted)
                // Only a positive delta gets a leading plus; zero and negative values are shown
                // exactly as formatNumber returns them.
                val deltaValue = (if (row.delta > 0.0) "+" else "") + formatNumber(row.delta)
                val line = LabelSet.format(strings.diffQty, "qty" to expected) +
                    " · " +
                    LabelSet.format(strings.total, "total" to counted) +
                    " · " +
                    LabelSet.format(strings.diffDelta, "delta" to deltaValue)
                // Any shortfall is coloured as danger, while a zero or positive delta uses the
                // warning colour.
                Text(
                    text = line,
                    color = if (row.delta < 0.0) ColorPalette.danger else ColorPalette.warning,
                    style = MaterialTheme.typography.caption,
                )
            }
            // Read-only mode hides this button, just as it hides the checkbox above.
            if (!readOnly) {
                // Whether the button is enabled comes from canConfirm for this product id, which
                // is checked again on each recomposition.
                Button(
                    onClick = { onConfirm(Item(product = row.product, qty = row.counted, markingCode = null)) },
                    enabled = formatter.canConfirm(id),
                ) {
                    Text(text = strings.accept)
                }
            }
        }
    }
}
