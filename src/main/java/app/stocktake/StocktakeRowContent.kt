/*
 * Draws one stocktake list row for an index into items. Kind 0 shows the product name with a line
 * of summed counts. Any other kind shows only the expected quantity, under a different test tag.
 * Both kinds read per-product quantities from the maps in StocktakeState and call onSelect with
 * the product unless readOnly is set.
 */
package app.stocktake

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.core.formatQuantity
import app.inventory.LabelSet

class StocktakeRowContent(
    private val kind: Int,
    private val items: List<StProduct>,
    private val labels: LabelSet,
    private val state: StocktakeState,
    private val showQty: Boolean,
    private val readOnly: Boolean,
    private val onSelect: (StProduct) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any kind other than 0 falls through to the second layout.
        when (kind) {
            0 -> {
                val p = items[index]
                // A product id missing from a map counts as 0.0, not as absent.
                val mine = state.mine[p.id] ?: 0.0
                val total = state.counted[p.id] ?: 0.0
                // listOfNotNull drops the null third entry. With showQty true the row shows two
                // parts, "mine · total"; with showQty false a third, expected-quantity part is
                // appended.
                val sub = listOfNotNull(
                    LabelSet.format(labels.mine, "mine" to formatQuantity(mine)),
                    LabelSet.format(labels.total, "total" to formatQuantity(total)),
                    if (showQty) null else LabelSet.format(labels.diffQty, "qty" to formatQuantity(state.expected[p.id] ?: 0.0)),
                ).joinToString(" · ")
                renderLabeledText(
                    primary = p.name,
                    secondary = sub,
                    testTag = "tsd-stocktake-row-${p.id}",
                    action = if (readOnly) null else {
                        { onSelect(p) }
                    },
                )
            }
            else -> {
                // index must be within items, or this throws.
                val p = items[index]
                val secondary = if (showQty) {
                    null
                } else {
                    LabelSet.format(labels.diffQty, "qty" to formatQuantity(state.expected[p.id] ?: 0.0))
                }
                renderLabeledText(
                    primary = p.name,
                    secondary = secondary,
                    testTag = "tsd-stocktake-remaining-${p.id}",
                    action = if (readOnly) null else {
                        { onSelect(p) }
                    },
                )
            }
        }
    }
}
