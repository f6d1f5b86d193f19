package app.stocktake

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.inventory.LabelSet
import app.obveren.SessionState
import theme.StatusColors

/**
 * The stocktake session in the form [StocktakeScreenContent] hands it: [title] and [subtitle], the server's error (a tap
 * hands it to [onDismiss]), the count progress when [totals], the slots left to count (a tap picks the product through
 * [onSelect]; quantities on record only when [showQty]) and the zone, sync (refresh) and save buttons, live while [enabled].
 */
@Composable
fun renderStocktakeRoot(
    ctx: SessionState?,
    labels: LabelSet,
    repo: StocktakeRepository,
    state: StocktakeState,
    totals: Boolean,
    showQty: Boolean,
    title: String,
    onSelect: (StProduct) -> Unit,
    subtitle: String?,
    onDismiss: (String) -> Unit,
    enabled: Boolean,
    onSave: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    onAction: (String) -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.testTag("tsd-stocktake-title"))
        subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        state.serverError?.let { error ->
            Text(error, color = StatusColors.error, modifier = Modifier.clickable { onDismiss(error) }.testTag("tsd-stocktake-error"))
        }
        if (totals) {
            Text(LabelSet.format(labels.progress, "done" to state.scopeProducts.count { it.id in state.counted }, "total" to state.scopeProducts.size))
        }
        if (state.remaining.isEmpty()) Text(labels.activeSessionNoProducts)
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(state.remaining) { slot -> slot.Row(state, labels, onSelect, !showQty) }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton({ onAction(state.zone.orEmpty()) }, enabled = enabled, modifier = Modifier.testTag("tsd-stocktake-zone")) {
                Text(labels.zoneAction)
            }
            OutlinedButton(onRefresh, enabled = enabled, modifier = Modifier.testTag("tsd-stocktake-refresh")) {
                Text(ctx?.strings?.sync ?: labels.save)
            }
            Button({ onSave(totals) }, enabled = enabled, modifier = Modifier.testTag("tsd-stocktake-save")) { Text(labels.save) }
        }
    }
}
