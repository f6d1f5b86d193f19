package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.obveren.SessionState
import app.receiving2.MessageBundle
import app.scan2.formatQty
import app.tsd.store.LineEntity
import app.tsd.ui.ItemRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The session's scanned lines. A tap selects or deselects a line in [selection] (by its line op
 * id); the selected lines are taken back by lines of the opposite quantity, since lines are deltas.
 */
@Composable
fun ScannedLines(
    ctx: SessionState,
    strings: MessageBundle,
    lines: List<*>,
    selection: SnapshotStateMap<String, Boolean>,
    busy: Boolean,
    sessionId: String?,
    scope: CoroutineScope,
) {
    val entries = lines.filterIsInstance<LineEntity>()
    Column {
        val selected = entries.filter { selection[it.lineOpId] == true }
        if (selected.isNotEmpty()) {
            TextButton(
                onClick = {
                    val id = sessionId ?: return@TextButton
                    selected.forEach { selection.remove(it.lineOpId) }
                    scope.launch {
                        for (line in selected) {
                            ctx.sessions.enqueueLine(
                                ctx.actor, id, line.productId, line.unknownCode, -line.qtyDelta, line.name, line.unit,
                            )
                        }
                    }
                },
                modifier = Modifier.padding(horizontal = 8.dp).testTag("tsd-receiving-remove"),
                enabled = !busy && sessionId != null,
            ) { Text(strings.removeSelected) }
        }
        LazyColumn(Modifier.fillMaxWidth().testTag("tsd-receiving-lines")) {
            items(entries, key = { it.lineOpId }) { line ->
                val isSelected = selection[line.lineOpId] == true
                val base = if (isSelected) Modifier.background(MaterialTheme.colorScheme.secondaryContainer) else Modifier
                Box(base) {
                    ItemRow(line.name, formatQty(line.unit.orEmpty(), line.qtyDelta), "tsd-receiving-line-${line.lineOpId}") {
                        selection[line.lineOpId] = !isSelected
                    }
                }
            }
        }
    }
}
