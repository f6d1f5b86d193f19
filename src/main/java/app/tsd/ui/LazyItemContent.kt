/*
 * Supplies one item-content lambda for lazy list items and picks its rendering by kind: 0 gives
 * handoff rows from a product-to-quantity map, 1 gives marking task rows, and any other value
 * gives invoice line cards. All constructor slots are Any? and are cast inside each branch, so
 * callers must fill them in the order the chosen kind expects; a mismatch throws
 * ClassCastException during composition. The lambda gets an index that must lie within items.
 */
package app.tsd.ui

import actions.MarkingTaskClick
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import i18n.MessageBundle
import app.receiving.InvoiceChoice
import app.receiving.InvoiceLine
import invoicestate.InvoiceActions
import invoicestrings.InvoiceStrings
import invoiceui.InvoiceLineBody
import kotlinx.coroutines.CoroutineScope
import marking.MarkingRepository
import marking.TaskItem
import texts.TaskStrings
import kotlin.math.min

/**
 * Suppresses the unchecked casts to generic types such as Map.Entry, function types and
 * SnapshotStateMap.
 */
@Suppress("UNCHECKED_CAST")
class LazyItemContent(
    private val kind: Int,
    private val items: List<Any?>,
    private val state: Any?,
    private val handler: Any?,
    private val strings: Any?,
    private val store: Any?,
    private val scope: Any?,
) {
    /**
     * Built once per instance, so the same lambda is reused for every index.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val self = items
        when (kind) {
            0 -> {
                val item = self[index] as Map.Entry<String, Number>
                val artCode = item.key
                val full = item.value.toDouble()
                val storeView = state as CellsView
                // The remaining amount is capped by what the view holds: with full 10 and
                // getQuantity 4, left is 4.
                var left = min(full, storeView.getQuantity(artCode))
                // Without placements the whole quantity is still to hand off
                if (storeView.placements.isEmpty()) {
                    left = full
                }
                val label = (handler as (String) -> String)(artCode)
                val format = MessageBundle.format(
                    (strings as MessageBundle).handoffQuantity,
                    "qty" to formatQuantity(full),
                    "left" to formatQuantity(left),
                )
                val testTag = "tsd-cells-handoff-$artCode"
                // The row is active only while the status is not closed and more than the 1e-9
                // tolerance remains; with left 0, null is passed and no click is offered.
                val enabled = !(store as CellsState).status.closed && !(left <= 1e-9)
                handleCellScan(
                    label,
                    format,
                    testTag,
                    if (enabled) {
                        val onPick = scope as (String, Double) -> Unit
                        // Keyed on onPick, artCode and left, so the click lambda is rebuilt when
                        // any of them changes instead of keeping a stale quantity.
                        remember(onPick, artCode, left) { { onPick(artCode, left) } }
                    } else {
                        null
                    },
                )
            }

            1 -> {
                val item = self[index] as TaskItem
                val taskStrings = store as TaskStrings
                // The whole full-width column is clickable; MarkingTaskClick gets the coroutine
                // scope, a boolean state, the repository, this item, the strings and the
                // selected-task state.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = MarkingTaskClick(
                                state as CoroutineScope,
                                handler as MutableState<Boolean>,
                                strings as MarkingRepository,
                                item,
                                taskStrings,
                                scope as MutableState<TaskItem?>,
                            ),
                        )
                        .padding(vertical = 10.dp)
                        .testTag("tsd-marking-upd-${item.id}"),
                ) {
                    Text(
                        TaskStrings.format(taskStrings.taskTitle, "title" to item.title, "n" to item.count),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // Copied to a local so the null check smart-casts the property.
                    val note = item.note
                    if (note != null) {
                        Text(note, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }

            else -> {
                val item = self[index] as InvoiceLine
                val choices = state as SnapshotStateMap<Int, InvoiceChoice>
                // Null when no choice exists yet for this line id; it is passed on as is.
                val record = choices[item.id]
                Card(modifier = Modifier.fillMaxWidth().testTag("tsd-invoice-line-${item.id}")) {
                    // The three SnapshotStateMap slots fill distinct parameters, so their order
                    // must match InvoiceLineBody.
                    InvoiceLineBody(
                        item,
                        handler as InvoiceStrings,
                        record,
                        strings as SnapshotStateMap<Int, String>,
                        choices,
                        store as SnapshotStateMap<Int, String>,
                        scope as InvoiceActions,
                    )
                }
            }
        }
    }
}
