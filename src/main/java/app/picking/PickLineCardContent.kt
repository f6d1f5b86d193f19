/*
 * Renders one pick line inside a caller's column, using the task's orders, the line's remainder
 * and the shared scan state to choose its texts. The line's actions go to InvoiceActions. The
 * short-pick editor opens only on the card whose line id matches the shared shortLine, so only one
 * line at a time can be in short-pick mode.
 */
package app.picking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.picking2.MessageSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.SuccessColor
import theme.WarningColor
import ui.formatQty

/** Content of a pick-line card: header, quantities, scan hint, short-pick entry and line actions. */
@Composable
internal fun ColumnScope.PickLineCardContent(
    line: PickLine,
    resources: MessageSet,
    nameOf: (PickLine) -> String,
    pickState: PickingState,
    leftQty: LineRemainder?,
    scan: ScanState,
    shortLine: MutableState<PickLine?>,
    onQtyFocus: (FocusState) -> Unit,
    scope: CoroutineScope,
    onMessage: (String) -> Unit,
    actions: InvoiceActions,
) {
    Column(Modifier.padding(12.dp)) {
        // Lines with a cell get the cell-specific title; lines without one fall back to the
        // generic pick title.
        val title = if (line.cell != null) {
            MessageSet.format(resources.pickCellTitle, "cell" to line.cell)
        } else {
            resources.pickTitle
        }
        Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(nameOf(line), style = MaterialTheme.typography.titleSmall)
        // Looks up the owning order in the current task by id; if none matches, the order label is
        // simply not shown.
        val order = pickState.task.orders.firstOrNull { it.id == line.orderId }
        if (order != null) {
            Text(
                MessageSet.format(resources.pickOrder, "order" to order.label()),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // A missing remainder is shown as zero left, so a line with no LineRemainder reads as 0 of
        // its full quantity; a null unit becomes an empty placeholder.
        Text(
            MessageSet.format(
                resources.pickLeft,
                "left" to formatQty(leftQty?.remaining() ?: 0.0),
                "qty" to formatQty(line.qty),
                "unit" to (line.unit ?: ""),
            ),
            Modifier.testTag("tsd-pick-current-left"),
            style = MaterialTheme.typography.bodyLarge,
        )
        // Scan hint: item already scanned, wrong cell scanned, or ready for the item scan.
        val cell = line.cell
        // Only lines with a cell can be in the wrong cell: with line cell A-01 and scanned cell
        // B-02 this is true, while a line with no cell is never flagged.
        val wrongCell = cell != null && scan.cell != cell
        // An item scan matching this line takes priority over the cell check, so a scanned line
        // shows success even when wrongCell is true.
        if (scan.lineId == line.lineId) {
            Text(MessageSet.format(resources.pickScanned, "name" to nameOf(line)), color = SuccessColor)
        } else if (wrongCell) {
            // The non-null assertion holds because wrongCell is true only when cell is not null.
            Text(MessageSet.format(resources.pickGoToCell, "cell" to cell!!), color = WarningColor)
        } else {
            Text(resources.pickScanItem, color = SuccessColor)
        }
        if (shortLine.value?.lineId == line.lineId) {
            // Seeded with the remaining quantity when the editor opens and keyed by line id;
            // because it lives inside this branch, closing and reopening the editor seeds it again
            // from the current remainder.
            var qty by remember(line.lineId) { mutableStateOf(formatQty(leftQty?.remaining() ?: 0.0)) }
            Text(resources.pickShortTitle, Modifier.padding(top = 8.dp), fontWeight = FontWeight.SemiBold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Focus changes are forwarded to onQtyFocus so the caller can react while this
                // field has focus.
                OutlinedTextField(
                    value = qty,
                    onValueChange = { qty = it },
                    modifier = Modifier.width(120.dp).testTag("tsd-pick-short-qty").onFocusChanged { onQtyFocus(it) },
                    label = { Text(resources.pickShortQty) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                Spacer(Modifier.width(8.dp))
                Button(
                    onClick = {
                        scope.launch {
                            // The typed text is passed unparsed, and the editor is closed only
                            // after reportShort returns, within the same coroutine.
                            actions.reportShort(line, qty, onMessage)
                            shortLine.value = null
                        }
                    },
                    modifier = Modifier.weight(1f).testTag("tsd-pick-short-send"),
                ) { Text(resources.pickSend) }
            }
            // Cancel closes the editor without reporting, and the typed quantity is dropped with
            // it.
            TextButton(onClick = { shortLine.value = null }) { Text(resources.pickCancel) }
        }
        Row(
            Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Pointing shortLine at this line opens its editor and closes any editor open on
            // another card.
            OutlinedButton(
                onClick = { shortLine.value = line },
                modifier = Modifier.testTag("tsd-pick-short"),
            ) { Text(resources.pickShort) }
            // Substitution gets the current scan state and display name along with the line; skip
            // gets only the line.
            OutlinedButton(
                onClick = { actions.substitute(scan, line, nameOf(line), onMessage) },
                modifier = Modifier.testTag("tsd-pick-substitute"),
            ) { Text(resources.pickSubstitute) }
            TextButton(
                onClick = { actions.skip(line) },
                modifier = Modifier.testTag("tsd-pick-skip"),
            ) { Text(resources.pickSkip) }
        }
    }
}
