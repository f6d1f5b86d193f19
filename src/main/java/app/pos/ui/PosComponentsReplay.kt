package app.pos.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.core.PosComponents
import app.locale2.HallState
import app.pos.CdnMenuItem
import app.pos.DraftEntry
import app.pos.taking.LineLabels

// PosComponents' pieces as their decompiled restart lambdas call them, with the composer passed in.

/** PosComponents.QuantityStepper, for HallCalendarBody. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun PosComponents.showQuantityStepper(quantity: Double, onMinus: Function0<*>, onPlus: Function0<*>, composer: Composer, flags: Int) {
    val stepper: @Composable () -> Unit = { QuantityStepper(quantity, onMinus as () -> Unit, onPlus as () -> Unit) }
    (stepper as (Composer, Int) -> Unit)(composer, 0)
}

/** PosComponents.DraftSheet, for FilterDialogContent (its add and quantity callbacks come typed as content slots). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun PosComponents.showCourseSection(
    s: HallState, lines: List<*>, currency: String, title: String, onAdd: Any?, onRemove: Function1<*, *>,
    onDismiss: Function0<*>, onSend: Function0<*>, taxRate: Double, sentLines: List<*>, isDraft: Boolean, canSend: Boolean,
    onDiscard: Function0<*>?, onQuantityChange: Any?, onEditNote: Function1<*, *>?, orderNote: String?,
    onNotesChange: Function1<*, *>?, labels: LineLabels, composer: Composer, flags: Int, mask: Int,
) {
    val sheet: @Composable () -> Unit = {
        DraftSheet(
            s, lines as List<DraftEntry>, currency, title, onAdd as (CdnMenuItem, Int) -> Unit, onRemove as (DraftEntry) -> Unit,
            onDismiss as () -> Unit, onSend as () -> Unit, taxRate, sentLines as List<DraftEntry>, isDraft, canSend,
            onDiscard as (() -> Unit)?, onQuantityChange as (DraftEntry, Int) -> Unit, onEditNote as ((DraftEntry) -> Unit)?,
            orderNote, onNotesChange as ((String) -> Unit)?, labels,
        )
    }
    (sheet as (Composer, Int) -> Unit)(composer, 0)
}

/** PosComponents.SentItemsBlock, for ModalSheetContent. */
@Suppress("UNCHECKED_CAST")
@Composable
fun PosComponents.showDraftSentBlock(s: HallState, lines: List<*>, currency: String, labels: LineLabels) {
    SentItemsBlock(s, lines as List<DraftEntry>, currency, labels)
}

/** PosComponents.OrderNotesField, for ModalSheetContent. */
@Composable
fun PosComponents.showOrderNotes(s: HallState, notes: String?, onNotesChange: (String) -> Unit) {
    OrderNotesField(s, notes, onNotesChange)
}

/** PosComponents.DraftLineRow, for ModalSheetContent; without a quantity handler the stepper does nothing. */
@Composable
fun PosComponents.showLineItem(
    s: HallState, line: DraftEntry, currency: String, onQuantityChange: ((DraftEntry, Int) -> Unit)?,
    onRemove: (DraftEntry) -> Unit, onEditNote: ((DraftEntry) -> Unit)?, labels: LineLabels,
) {
    DraftLineRow(s, line, currency, onQuantityChange ?: { _, _ -> }, onRemove, onEditNote, labels)
}
