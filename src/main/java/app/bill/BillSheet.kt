/*
 * Returns a ColumnScope lambda rather than being a composable itself, so the caller runs it inside
 * its own sheet. The header texts are built by placeholder substitution. Below them comes either
 * an empty-state text or a scrollable list of candidates. Picking a free candidate is reported
 * only by writing it into host, which the caller observes. Cancelling goes through onCancel and
 * leaves host as it was.
 */
package app.bill

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Content of the transfer bottom sheet: title, table, the transfer candidates and a cancel button. */
@OptIn(ExperimentalComposeUiApi::class)
fun BillSheet(
    strings: BillStrings,
    count: Int,
    tableName: String,
    lines: List<TransferCandidate>,
    onCancel: () -> Unit,
    host: MutableState<TransferCandidate?>,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
            .padding(horizontal = 16.dp)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Every "{n}" in tableMoveTitle becomes count, so with count 3 each "{n}" turns into "3".
        // A template without the placeholder is shown unchanged.
        Text(
            text = strings.tableMoveTitle.replace(
                oldValue = "{n}",
                newValue = count.toString(),
            ),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
        // Same substitution, with "{table}" replaced by tableName. It is drawn at 70% of the
        // onSurface alpha so it reads as secondary to the title.
        Text(
            text = strings.tableMoveCurrent.replace(
                oldValue = "{table}",
                newValue = tableName,
            ),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(height = 12.dp))
        // An empty list shows the tableMoveEmpty text instead of the list. Its test tag is exposed as
        // a resource id by the Column's semantics.
        if (lines.isEmpty()) {
            Text(
                text = strings.tableMoveEmpty,
                modifier = Modifier.padding(vertical = 16.dp).testTag("transfer-none"),
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            // Free candidates are listed before the busy ones.
            val freeLines = lines.filter { !it.busy }
            // The two filter passes put each candidate into exactly one list, and each list keeps
            // the order it had in lines.
            val busyLines = lines.filter { it.busy }
            // heightIn caps the list at 480dp; a longer list scrolls inside that box instead of
            // pushing the cancel button further down.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Tapping a free candidate only sets host.value to it. Whatever follows is up to
                // the code that reads host.
                items(freeLines) { line ->
                    Text(
                        text = line.name,
                        modifier = Modifier.fillMaxWidth().clickable { host.value = line },
                    )
                }
                // Busy candidates get no click handler, so they are listed but can never be
                // written into host.
                items(busyLines) { line ->
                    Text(
                        text = line.name,
                    )
                }
            }
        }
        Spacer(Modifier.height(height = 8.dp))
        // Kept at least 48dp tall. The transfer-cancel tag is exposed as a resource id in the same
        // way as the empty-state tag.
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("transfer-cancel"),
        ) {
            Text(text = strings.tableMoveCancel)
        }
        // Bottom gap sits inside the Column's navigation bar padding, so it stays above the system
        // inset.
        Spacer(Modifier.height(height = 8.dp))
    }
}
