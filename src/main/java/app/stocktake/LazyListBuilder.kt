/*
 * Fills a lazy list with the store's remaining products, each followed by an 8 dp spacer. Each
 * product is drawn as an expanded card or as a row, depending on expanded, and compact and the
 * click callback are passed on to both. When nothing remains, a single muted message item takes
 * the products' place.
 */
package app.stocktake

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.inventory.LabelSet

private class LazyListBuilder(
    private val store: StocktakeState,
    private val strings: LabelSet,
    private val expanded: Boolean,
    private val compact: Boolean,
    private val onItemClick: (StProduct) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(s: LazyListScope) {
        if (store.remaining.isEmpty()) {
            s.item { Text(strings.activeSessionNoProducts, style = MaterialTheme.typography.bodyMedium, color = app.lambdas.ColorPalette.muted, modifier = Modifier.padding(app.ui.screenHPad.dp, 8.dp)) }
        }
        // at most 2000 products are shown
        val visible = store.remaining.take(2000)
        s.items(
            visible.size,
            key = { "i$it" },
            contentType = { 1 },
        ) { index ->
            val p = visible[index]
            if (expanded) p.ExpandedCard(store, strings, onItemClick, compact) else p.Row(store, strings, onItemClick, compact)
            Spacer(Modifier.height(8.dp))
        }
    }
}
