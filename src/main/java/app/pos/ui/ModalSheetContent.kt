/*
 * Builds the body of a draft-order sheet: a title, an optional new-block label, an undo snackbar
 * while a removal is pending, then either an empty message or the line items with their total,
 * discounted total and submit button. The sent-block list and order notes can appear in both
 * branches. A delete button appears only when entries exist and a delete action is supplied. State
 * is shared through two MutableState holders: selectedItem carries a removed entry and its index
 * for undo, and deleteState is written by the delete button's handler.
 */
package app.pos.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.marking.LabelContent
import app.locale2.HallState
import app.pos.DraftEntry
import app.pos.taking.LineLabels
import app.core.PosComponents
import app.stocktake.StateSetter
import app.undo.UndoActionContent
import kotlin.math.roundToLong

internal class ModalSheetContent(val resources: HallState, val hasDraftBlock: kotlin.Boolean, val entries: List<DraftEntry>, val links: List<*>, val currencyCode: String, val style: LineLabels, val onEdit: ((String) -> Unit)?, val editLabel: String, val canSubmit: kotlin.Boolean, val submitAction: () -> Unit, val rate: kotlin.Double, val deleteAction: (() -> Unit)?, val selectedItem: MutableState<Pair<*, *>?>, val onUndo: ((DraftEntry, Int) -> Unit)?, val draftText: String, val onItemChange: ((DraftEntry, Int) -> Unit)?, val itemFormatter: (DraftEntry) -> Unit, val onItemClick: ((DraftEntry) -> Unit)?, val deleteState: MutableState<Any?>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Padding comes before verticalScroll, so the margins stay fixed outside the scrolling
        // area while long item lists scroll inside it.
        val modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState())
        androidx.compose.foundation.layout.Column(modifier = modifier, verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = Alignment.Start) {
            androidx.compose.material3.Text(text = resources.sheetTitle, fontWeight = j1.k.M, style = MaterialTheme.typography.titleLarge)
            androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
            if (hasDraftBlock) {
                androidx.compose.material3.Text(text = resources.draftStrings.newBlockLabel, modifier = Modifier.testTag("pos-draft-new-block"), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
                androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
            }
            // The pending pair is untyped, so its first element must be a DraftEntry and its
            // second a Number; any other content throws ClassCastException here.
            val pendingRemoval: Pair<*, *>? = selectedItem.value
            if (pendingRemoval != null) {
                val item = pendingRemoval.first as DraftEntry
                val undoIndex = (pendingRemoval.second as Number).toInt()
                androidx.compose.material3.Snackbar(modifier = Modifier.padding(vertical = 4.dp).testTag("pos-undo-remove"), action = UndoActionContent(onUndo, item, undoIndex, selectedItem, resources), content = app.dispatch2.L2_2(resources, 23, item))
            }
            // In the empty case the submit button is shown only when both hasDraftBlock and
            // canSubmit hold, unlike the non-empty branch below.
            if (entries.isEmpty()) {
                androidx.compose.material3.Text(text = resources.emptyText, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                // The sent-block list needs both a draft block and at least one link; either
                // missing skips the spacer and the block together.
                if (hasDraftBlock && links.isNotEmpty()) {
                    androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
                    PosComponents.showDraftSentBlock(resources, links, currencyCode, style)
                }
                if (onEdit != null) {
                    androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
                    PosComponents.showOrderNotes(resources, editLabel, onEdit)
                }
                if (hasDraftBlock && canSubmit) {
                    androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
                    Button(onClick = submitAction, modifier = Modifier.fillMaxWidth(1.0f), content = LabelContent(draftText, 8))
                }
            } else {
                // Each entry is drawn in list order with the same currency, callbacks and style.
                entries.forEach { entry ->
                    PosComponents.showLineItem(resources, entry, currencyCode, onItemChange, itemFormatter, onItemClick, style)
                }
                if (hasDraftBlock && links.isNotEmpty()) {
                    androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
                    PosComponents.showDraftSentBlock(resources, links, currencyCode, style)
                }
                if (onEdit != null) {
                    androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
                    PosComponents.showOrderNotes(resources, editLabel, onEdit)
                }
                androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
                // Sums price times quantity from 0.0, e.g. 2 × 12.50 plus 1 × 3.00 gives 28.00;
                // the list is non-empty in this branch.
                var totalAmount = entries.fold(0.0) { acc, e ->
                    acc + e.price * e.quantity
                }
                androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment = Alignment.Top) {
                    androidx.compose.material3.Text(text = resources.totalLabel, fontWeight = j1.k.M, style = MaterialTheme.typography.titleMedium)
                    // The weighted spacer takes the free width, pushing the amount to the right
                    // edge of the row.
                    androidx.compose.foundation.layout.Spacer(Modifier.weight(1.0f))
                    androidx.compose.material3.Text(text = app.bill.Money.formatMoney(currencyCode, totalAmount), fontWeight = j1.k.M, style = MaterialTheme.typography.titleMedium)
                }
                // The rate is a percentage
                val discount: kotlin.Double = when {
                    // A zero or negative rate, or a non-positive total, means no discount.
                    // Otherwise the result is rounded to cents, e.g. total 45.50 at rate 10 gives
                    // 455.0, then 455, then 4.55.
                    rate <= 0.0 || totalAmount <= 0.0 -> 0.0
                    else -> (totalAmount * rate).roundToLong() / 100.0
                }
                // The discounted row is drawn only for a positive discount, so a zero rate leaves
                // just the plain total.
                if (discount > 0.0) {
                    androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment = Alignment.Top) {
                        androidx.compose.material3.Text(text = "\ud83d\udcb5 " + resources.discountedTotalLabel, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
                        androidx.compose.foundation.layout.Spacer(Modifier.weight(1.0f))
                        // Subtracts and rounds back to cents to hide floating-point error: 45.50
                        // minus 4.55 gives 40.95 after scaling by 100, rounding and dividing.
                        androidx.compose.material3.Text(text = app.bill.Money.formatMoney(currencyCode, ((totalAmount - discount) * 100).roundToLong() / 100.0), color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
                    }
                }
                androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
                // Here the button is always present; canSubmit only enables or disables it.
                Button(onClick = submitAction, modifier = Modifier.fillMaxWidth(1.0f), enabled = canSubmit, content = LabelContent(draftText, 9))
            }
            // deleteAction is only tested for null here; the click itself writes deleteState
            // rather than calling it.
            if (deleteAction != null && entries.isNotEmpty()) {
                androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
                // remember keeps the same handler across recompositions so the button is not given
                // a new click object each time.
                val onDeleteClick = remember { StateSetter(deleteState, 29) }
                TextButton(onClick = onDeleteClick, modifier = Modifier.fillMaxWidth(1.0f).heightIn(min = 48.dp).testTag("pos-draft-delete"), content = ConfirmLambda(resources, 22))
            }
        }
    }
}
