/*
 * Builds the content for each lazy-list item, with the layout picked by kind. Kind 0 treats an
 * item as a list of BlockedItem and lays them out side by side in a padded row, where each click
 * selects that item's kind with no id. Any other kind treats an item as a ReasonInfo and shows a
 * SessionRow that selects the decoded MoveType together with the session id.
 */
package app.obveren

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.warehouse.ModuleStrings
import app.tsd.BlockedItem
import app.tsd.MoveType
import app.tsd.store.ReasonInfo

fun SessionListContent(
    items: List<Any?>,
    itemCallbacks: ModuleStrings,
    viewModel: ShellViewModel,
    kind: Int,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        when (kind) {
        0 -> {
        // The cast is unchecked, so a wrong element type fails only when an element is read in the
        // loop, not here.
        @Suppress("UNCHECKED_CAST")
        val entry = items[index] as List<BlockedItem>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each operation gets weight 1f, so n items split the row into n equal parts with 8 dp
            // gaps.
            for (op in entry) {
                OperationItem(
                    strings = itemCallbacks,
                    operation = op,
                    modifier = Modifier.weight(1f),
                    onClick = { viewModel.selectKind(op.kind, null) }
                )
            }
            if (entry.size == 1) {
                // A single item only takes half of the row.
                app.core.ScaffoldLayout(
                    modifier = Modifier
                        .weight(1f)
                )
            }
        }
        }
        else -> {
        // Throws ClassCastException if the item at this index is not a ReasonInfo.
        val session = items[index] as ReasonInfo
        // This shadows the kind parameter; from here on, kind is the decoded MoveType or null.
        val kind = MoveType.fromWire(session.kind)
        // resolved is null when MoveType has no match for the wire value or when the registry has no
        // entry; either way the row shows no handler.
        val resolved = kind?.let { moduleRegistry().getByKind(it) }
        SessionRow(
            strings = itemCallbacks,
            session = session,
            hasHandler = resolved != null,
            onClick = { kind?.let { viewModel.selectKind(it, session.id) } }
        )
        }
        }
}
