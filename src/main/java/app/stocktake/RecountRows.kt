package app.stocktake

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.inventory.LabelSet
import app.obveren.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The recount list with no tasks: its empty text, and in a blind stocktake who sees the discrepancies. */
@Composable
internal fun PendingEmptyState(blind: Boolean, config: LabelSet) {
    Column(Modifier.fillMaxWidth().padding(16.dp).testTag("tsd-stocktake-recount-empty")) {
        Text(config.noRecounts)
        if (blind) Text(config.blindDiscrepancies, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A recount task's header: its line count, and a Take button while nobody holds it and the list is not locked, a
 * Done button for its assignee, or "taken" for the others (as the built stocktake root shows tasks).
 */
@Composable
internal fun PendingHeaderRow(
    task: InboxEvent,
    blind: Boolean,
    locked: Boolean,
    session: SessionState,
    config: LabelSet,
    scope: CoroutineScope,
    store: StocktakeRepository,
    onRecount: (StProduct) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).testTag("tsd-stocktake-task-${task.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(LabelSet.format(config.recountLines, "n" to task.productIds.size), Modifier.weight(1f))
        when {
            task.assigneeSub == null -> if (!locked) {
                Button({ scope.launch { store.takeTask(task) } }, Modifier.testTag("tsd-stocktake-take-${task.id}")) { Text(config.accept) }
            }
            task.assigneeSub == session.actor.sub -> if (!locked) {
                Button({ scope.launch { store.complete(task) } }, Modifier.testTag("tsd-stocktake-done-${task.id}")) { Text(config.done) }
            }
            else -> Text(config.taken, style = MaterialTheme.typography.bodySmall)
        }
    }
}
