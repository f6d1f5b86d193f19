package app.stocktake

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.formatQuantity
import app.inventory.LabelSet

/** A slot left to count as a list row: its product's name and quantity on record; a tap picks the product. */
@Composable
internal fun StocktakeSlot.Row(state: StocktakeState, labels: LabelSet, onClick: (StProduct) -> Unit, compact: Boolean) {
    val product = state.products[productId]
    renderLabeledText(
        primary = product?.name ?: productId,
        secondary = slotDetail(state, labels, compact),
        testTag = "tsd-stocktake-slot-$productId",
        action = product?.let { { onClick(it) } },
    )
}

/** The same slot as a card, with its zone and cell. */
@Composable
internal fun StocktakeSlot.ExpandedCard(state: StocktakeState, labels: LabelSet, onClick: (StProduct) -> Unit, compact: Boolean) {
    Card(Modifier.fillMaxWidth().testTag("tsd-stocktake-slot-card-$productId")) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
            Row(state, labels, onClick, compact)
            if (zone != null) Text(LabelSet.format(labels.zoneFormat, "zone" to zone), style = MaterialTheme.typography.bodySmall)
            if (cell != null) Text(cell, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The quantity on record, hidden in a blind stocktake and in the compact list. */
private fun StocktakeSlot.slotDetail(state: StocktakeState, labels: LabelSet, compact: Boolean): String? =
    if (compact || state.blind) null else LabelSet.format(labels.diffQty, "qty" to formatQuantity(quantity))
