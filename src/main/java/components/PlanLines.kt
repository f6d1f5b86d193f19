package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.receiving.ProgressRow
import app.receiving2.MessageBundle
import app.scan2.formatQty
import app.tsd.ui.ItemRow

/**
 * Plan and fact of each product; with [hasPlan] the row shows fact / plan. A tap selects or
 * deselects the row in [selection] (by its key).
 */
@Composable
fun PlanLines(
    strings: MessageBundle,
    rows: List<ProgressRow>,
    selection: SnapshotStateMap<String, Boolean>,
    hasPlan: Boolean,
    tag: String,
) {
    LazyColumn(Modifier.testTag(tag)) {
        items(rows, key = { it.key }) { row ->
            val fact = formatQty("", row.fact)
            val detail = if (hasPlan) "$fact / ${formatQty("", row.plan ?: 0.0)}" else fact
            val selected = selection[row.key] == true
            val base = if (selected) Modifier.background(MaterialTheme.colorScheme.secondaryContainer) else Modifier
            Box(base) {
                ItemRow(row.productId ?: row.unknownCode ?: row.key, detail, "$tag-${row.key}") {
                    selection[row.key] = !selected
                }
            }
        }
    }
}
