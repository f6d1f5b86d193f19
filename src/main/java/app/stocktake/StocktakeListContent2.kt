/*
 * Fills a lazy list scope with stocktake product rows. An empty product list gets one CellMove
 * placeholder item. Otherwise each product gets one row. Keys and content types for the rows come
 * from two ItemSelectorLambda instances, and StocktakeRowContent draws each row in kind 0.
 */
package app.stocktake

import androidx.compose.foundation.lazy.LazyListScope
import app.warehouse.ModuleStrings
import app.receiving.ItemSelectorLambda
import app.inventory.LabelSet

class StocktakeListContent2(
    private val items: List<StProduct>,
    private val strings: ModuleStrings,
    private val labels: LabelSet,
    private val state: StocktakeState,
    private val showQty: Boolean,
    private val readOnly: Boolean,
    private val onSelect: (StProduct) -> Unit,
) : (LazyListScope) -> Unit {
    override operator fun invoke(p1: LazyListScope) {
        p1.run {
            // Only the placeholder is added here; the items call below still runs, but with count
            // 0 it adds no rows.
            if (items.isEmpty()) {
                val emptyContent = CellMove(strings, 1)
                item { emptyContent(this) }
            }
            // Inside this run, this is the product count, which is passed as count below.
            items.size.run {
                val itemProvider = ItemSelectorLambda(variant = 14, items = items)
                val key = itemProvider
                val itemProvider2 = ItemSelectorLambda(variant = 15, items = items)
                val rowContent = StocktakeRowContent(
                    kind = 0,
                    items = items,
                    labels = labels,
                    state = state,
                    showQty = showQty,
                    readOnly = readOnly,
                    onSelect = onSelect,
                )
                // Compose needs unique keys in a lazy list. The key selector must return a
                // distinct non-null value for each index: a null fails the !! and a duplicate key
                // makes Compose throw.
                items(
                    count = this,
                    key = { key(it)!! },
                    contentType = { itemProvider2(it) },
                ) { index -> rowContent(this, index) }
            }
        }
    }
}
