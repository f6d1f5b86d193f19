package components

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.receiving.ProgressRow
import app.receiving2.MessageBundle
import app.tsd.ui.ListItemRenderer

/**
 * Plan and fact of each product, as the receiving rows ([ListItemRenderer]) draw
 * them: with [hasPlan] each row shows what is received of the plan and its status (what is left,
 * over or not in the plan), named by [LocalProductNames]. [selection] is the caller's; these rows take no taps.
 */
@Composable
fun PlanLines(
    strings: MessageBundle,
    rows: List<ProgressRow>,
    @Suppress("UNUSED_PARAMETER") selection: SnapshotStateMap<String, Boolean>,
    hasPlan: Boolean,
    tag: String,
) {
    val row = ListItemRenderer(rows, strings, hasPlan, LocalProductNames.current)
    LazyColumn(Modifier.testTag(tag)) {
        items(rows.size, key = { rows[it].key }) { index -> row(this, index, currentComposer, 0) }
    }
}

/** The product names by id that the plan's rows show; the receipt's workspace gives the snapshot's names. */
val LocalProductNames = compositionLocalOf { emptyMap<String, String>() }
