/*
 * Builds a Compose payment bottom sheet in which the user picks cash or card, no tip or a custom
 * tip, and a cash shift, and sees the order total, tip, discount and amount due. Every
 * recomposition derives these amounts from the discount lookup when it answers, or else from a
 * local cash discount percentage. In the cash flow, the typed received amount feeds
 * computeCashChange, whose result both gates the confirm button and shows the change or the
 * shortfall. Confirming calls onCashCharge or onCharge; the caller then drives paymentState, and
 * while it is sending, failed or done a status view replaces the form, with retry reusing the same
 * confirm action. Shifts load per location and refresh key, the PaymentUi object hands the private
 * sections to other callers with texts from HallState or a CashHintBundle, and two helpers escape
 * JSON string text and format plain amounts.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.bill.DiscountInfo
import app.locale2.CashHintBundle
import app.locale2.HallState
import discounts.DiscountSummary
import app.confirm.ConfirmResult
import app.bill.Money.formatMoney
import pos.CashChange
import app.pos.PaymentDone
import pos.PaymentFailed
import pos.PaymentSending
import pos.PaymentState
import pos.cashRoundingSteps
import pos.computeCashChange
import app.orders2.CashShift
import strings.CashStrings
import strings.Strings
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToLong

/** Bottom sheet for taking a payment: method, tip, shift, discount and, for cash, the amount received. */
@Composable
fun CashPaymentSheet(
    s: Strings,
    total: Double,
    currency: String,
    locationId: String,
    preferredShiftId: String?,
    loadShifts: suspend (String) -> List<CashShift>?,
    onDismiss: () -> Unit,
    onCharge: (String, Double, CashShift?) -> Unit,
    shiftRequired: Boolean,
    onOpenShift: (() -> Unit)?,
    refreshKey: Any?,
    cashDiscountPercent: Double,
    paymentState: PaymentState?,
    onBackToTables: () -> Unit,
    discountLookup: ((String, Double) -> DiscountInfo?)?,
    discountSummary: DiscountSummary?,
    onCashCharge: ((Double, CashShift?, CashChange) -> Unit)?,
    cashStrings: CashStrings,
    subtitle: String?,
) {
    // Only "cash" and "card" are ever set, and each choice changes what the discount lookup
    // returns, the amount due and whether the cash-received flow is active.
    var paymentMethod by remember { mutableStateOf("cash") }
    // Keyed on a constant, so it runs once when the sheet enters composition and sets the method
    // to cash again.
    LaunchedEffect(0) { paymentMethod = "cash" }
    // null means a custom tip amount is typed instead of a percentage
    var tipPercent by remember { mutableStateOf<Int?>(0) }
    // Raw custom tip text, parsed on every recomposition; it survives switching chips and is
    // cleared only by the no-tip chip.
    var customTip by remember { mutableStateOf("") }
    // Disables the confirm button from the tap until the payment state moves away from sending.
    var submitting by remember { mutableStateOf(false) }
    // Runs on every change of paymentState; any value other than PaymentSending, including null,
    // failure or done, re-enables the confirm button, so a failed send can be confirmed again.
    LaunchedEffect(paymentState) {
        if (paymentState != PaymentSending) submitting = false
    }
    // Stays null until the first load finishes, and becomes null when loadShifts returns null;
    // ShiftPicker draws nothing for null.
    var shifts by remember { mutableStateOf<List<CashShift>?>(null) }
    var selectedShiftId by remember { mutableStateOf("") }
    // Reloads when the location or refreshKey changes and overwrites the selection each time, so a
    // shift the user picked is replaced after a reload. Example: preferred "b" with loaded a and b
    // selects b; preferred "c" with only a selects a; a and b with no match selects "".
    LaunchedEffect(locationId, refreshKey) {
        val loaded = loadShifts(locationId)
        shifts = loaded
        // A preferred shift id wins when it is in the loaded list. Otherwise a single loaded
        // shift is selected automatically, and otherwise nothing is selected.
        selectedShiftId = preferredShiftId?.takeIf { id -> loaded?.any { it.id == id } == true }
            ?: loaded?.singleOrNull()?.id ?: ""
    }

    // Resolved from the id on each recomposition; "" or an id missing from the list gives null,
    // which disables confirm when shiftRequired is set and is otherwise passed on as a null shift.
    val selectedShift = shifts?.firstOrNull { it.id == selectedShiftId }

    // The tip percentage applies to the card price before any tip.
    val tipBase = discountLookup?.invoke("card", 0.0)?.let { it.total - it.tipAmount } ?: total
    // A percentage tip is rounded to cents: base 47.30 at 10 % gives 4.73. With tipPercent null
    // the custom text is parsed with a comma read as a decimal point, so "2,5" gives 2.5, and
    // empty or unparsable text counts as 0.0.
    val tip = tipPercent?.let { percent -> (tipBase * percent / 100.0 * 100).roundToLong() / 100.0 }
        ?: (customTip.replace(',', '.').toDoubleOrNull() ?: 0.0)

    // Asked again for the chosen method and current tip, so the answer follows both. Without an
    // answer the discount is total times percent, divided by 100 and rounded to cents: 40.00 at 3
    // gives 120 and so 1.20; a zero or negative percent or total gives 0.0.
    val discount = discountLookup?.invoke(paymentMethod, tip)
    // Without a discount service answer the local cash discount percentage is used as an estimate.
    val discountAmount = discount?.cashDiscountAmount
        ?: if (cashDiscountPercent <= 0.0 || total <= 0.0) 0.0
        else (total * cashDiscountPercent).roundToLong() / 100.0
    // The local discount counts only for cash; a card payment without a lookup answer pays total
    // plus tip even when discountAmount is above zero.
    val cashDiscountApplied = paymentMethod == "cash" && discountAmount > 0.0
    // A lookup answer's totalPayable is taken as is. The local cash discount path rounds to cents:
    // total 40.00, tip 0 and discount 1.20 give 38.80. The plain total plus tip is not rounded.
    val amountDue = when {
        discount != null -> discount.totalPayable
        cashDiscountApplied -> ((total + tip - discountAmount) * 100).roundToLong() / 100.0
        else -> total + tip
    }

    // Kept when switching between cash and card, so returning to cash shows the earlier entry.
    var cashGivenText by remember { mutableStateOf("") }
    // Needs both the cash method and an onCashCharge callback; without the callback, cash goes
    // through onCharge with no received field and no change check.
    val cashFlow = paymentMethod == "cash" && onCashCharge != null
    // Parsed like the custom tip, but empty text, non-numbers, NaN, infinities and negatives all
    // become null; "50,5" becomes 50.5.
    val cashGiven = cashGivenText.trim().replace(',', '.')
        .takeIf { it.isNotEmpty() }
        ?.toDoubleOrNull()
        ?.takeIf { it.isFinite() && it >= 0.0 }
    // Recomputed from the due amount and the parsed cash, which may be null; its isEnough gates
    // confirm in the cash flow and picks between the change line and the shortfall line.
    val cashChange = computeCashChange(amountDue, cashGiven)

    // Shared by the confirm button and the retry button of the failed view, so a retry sends the
    // method, tip, shift and change captured at that recomposition.
    val onConfirm: () -> Unit = {
        if (cashFlow) {
            onCashCharge?.invoke(tip, selectedShift, cashChange)
        } else {
            onCharge(paymentMethod, tip, selectedShift)
        }
    }

    // Dismissing only reports through onDismiss; whether the sheet closes is up to the caller.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
            // While the caller reports sending, failure or success, the status section replaces
            // the whole form; any other state, null included, shows the form.
            if (paymentState == PaymentSending || paymentState is PaymentFailed || paymentState is PaymentDone) {
                PaymentStatusSection(s, paymentState, currency, onConfirm, onDismiss, onBackToTables)
            } else {
                Text(subtitle ?: s.paymentTitle, style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Switching method changes the lookup answer and amount due on the next
                    // recomposition; the shift and tip choices stay.
                    MethodChip(s.methodCash, paymentMethod == "cash") { paymentMethod = "cash" }
                    MethodChip(s.methodCard, paymentMethod == "card") { paymentMethod = "card" }
                }
                ShiftPicker(s, shifts, selectedShiftId, { selectedShiftId = it }, shiftRequired, onOpenShift)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only no tip or a custom amount can be chosen here; choosing no tip also
                    // clears the typed amount, so the custom field starts empty next time.
                    MethodChip(s.noTip, tipPercent == 0) {
                        tipPercent = 0
                        customTip = ""
                    }
                    MethodChip(s.tipCustom, tipPercent == null) { tipPercent = null }
                }
                if (tipPercent == null) {
                    OutlinedTextField(
                        value = customTip,
                        onValueChange = { customTip = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(s.tipTitle) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                    )
                }
                Spacer(Modifier.height(12.dp))
                AmountRow(s.orderTotal, formatMoney(currency, total))
                // The tip row appears only for a positive tip.
                if (tip > 0.0) AmountRow(s.tipTitle, formatMoney(currency, tip))
                if (discount != null || cashDiscountApplied) {
                    // The percentage appears only for the local estimate, since a lookup answer
                    // supplies just the amount; formatAmount shows 3.0 as "3".
                    val label = if (discount == null) "${s.discount} (${formatAmount(cashDiscountPercent)}%)" else s.discount
                    AmountRow(label, "-" + formatMoney(currency, discountAmount))
                }
                // The summary title shows whenever the caller passes one, whatever the method.
                if (discountSummary != null) {
                    Text(discountSummary.title, style = MaterialTheme.typography.bodySmall)
                }
                AmountRow(s.toPay, formatMoney(currency, amountDue), bold = true)
                // The received field and the change line appear only in the cash flow.
                if (cashFlow) {
                    CashReceivedField(cashStrings, cashGivenText, { cashGivenText = it }, amountDue, cashChange, currency)
                }
                Spacer(Modifier.height(16.dp))
                // Setting submitting before the callback makes a second tap a no-op until
                // paymentState leaves PaymentSending. Enabling needs all three: no send in
                // progress, a selected shift when shiftRequired, and enough cash in the cash flow.
                Button(
                    onClick = {
                        submitting = true
                        onConfirm()
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    enabled = !submitting && (!shiftRequired || selectedShift != null) && (!cashFlow || cashChange.isEnough),
                ) {
                    Text(s.confirm)
                }
            }
        }
    }
}

/** One status line of a finished payment: icon and text in the same colour. */
@Composable
private fun StatusLine(icon: String, text: String, color: Color, testTag: String) {
    // The test tag sits on the whole row, so tests find the line by its tag.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(icon, color = color, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Text(text, color = color, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Summary row with the label on the left and the value on the right. */
@Composable
private fun AmountRow(label: String, value: String, bold: Boolean = false) {
    // The weighted spacer takes the free width and pushes the value to the right edge; bold
    // applies to both texts.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(
            label,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.weight(1f))
        Text(
            value,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Cash received input with quick-pick amounts and a change or shortfall line; the text is owned by
 * the caller and changed only through onTextChange, while the change arrives already computed.
 */
@Composable
private fun CashReceivedField(
    cashStrings: CashStrings,
    text: String,
    onTextChange: (String) -> Unit,
    amountDue: Double,
    cashChange: CashChange,
    currency: String,
) {
    Spacer(Modifier.height(12.dp))
    // The placeholder shows the due amount through formatAmount, so 38.80 appears as 38.8.
    OutlinedTextField(
        value = text,
        onValueChange = { onTextChange(it) },
        modifier = Modifier.fillMaxWidth().testTag("payment-cash-received"),
        label = { Text("${cashStrings.receivedLabel} ($currency)") },
        placeholder = { Text(formatAmount(amountDue)) },
        supportingText = { Text(cashStrings.receivedHint) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
    )

    // Quick picks: the exact amount, then the amount rounded up to each step, without duplicates.
    val suggestions = if (amountDue.isFinite() && amountDue > 0.0) {
        // The due is rounded to cents first, so the exact pick and every rounded pick are whole
        // cents.
        val due = (amountDue * 100).roundToLong() / 100.0
        val list = arrayListOf(due)
        for (step in cashRoundingSteps) {
            // Rounds the due up to the next multiple of step; subtracting 1e-9 stops an exact
            // multiple whose division lands a hair above a whole number from jumping a full step.
            // With a step of 5, a due of 38.80 gives 40.00 and a due of 40.00 gives 40.00.
            val rounded = (ceil((due - 1e-9) / step) * step * 100).roundToLong() / 100.0
            // Only amounts above the due and not already listed are kept, so 40.00 for a due of
            // 40.00, or two steps landing on the same multiple, add nothing.
            if (rounded > due + 1e-9 && list.none { abs(it - rounded) < 1e-9 }) {
                list.add(rounded)
            }
        }
        // At most five chips: the exact due plus up to four rounded amounts in the order of
        // cashRoundingSteps.
        list.take(5)
    } else {
        // A zero, negative or non-finite due shows no chips.
        emptyList()
    }
    if (suggestions.isNotEmpty()) {
        LazyRow(
            modifier = Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip writes its formatAmount text into the field and counts as selected only while
            // the field holds exactly that text, so a typed "40.00" does not mark the "40" chip.
            items(suggestions) { amount ->
                val value = formatAmount(amount)
                FilterChip(
                    selected = text == value,
                    onClick = { onTextChange(value) },
                    label = { Text(formatMoney(currency, amount)) },
                )
            }
        }
    }
    Spacer(Modifier.height(8.dp))
    // Enough cash shows the computed change in green.
    if (cashChange.isEnough) {
        Text(
            cashStrings.changeTemplate.replace("{amount}", formatMoney(currency, cashChange.change)),
            modifier = Modifier.testTag("payment-cash-change"),
            color = Color(0xFF166534),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
    } else {
        // The shortfall is the due minus cashChange.given, rounded to cents: due 38.80 with 20
        // given shows 18.80.
        Text(
            "\u26a0 " + cashStrings.shortTemplate.replace(
                "{amount}",
                formatMoney(currency, ((amountDue - cashChange.given) * 100).roundToLong() / 100.0),
            ),
            modifier = Modifier.testTag("payment-cash-short"),
            color = Color(0xFF991B1B),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Thin FilterChip wrapper used for both the payment method choice and the tip choice.
 */
@Composable
private fun MethodChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
    )
}

/**
 * Status view for a send in progress, a failure or a success; every other state, null included,
 * draws nothing. The three callbacks belong to the buttons of the failed and done views.
 */
@Composable
private fun PaymentStatusSection(
    strings: Strings,
    state: PaymentState?,
    currency: String,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onToTables: () -> Unit,
) {
    when {
        state == PaymentSending -> {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("payment-sending"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                Spacer(Modifier.width(12.dp))
                Text(strings.paymentSending, style = MaterialTheme.typography.bodyLarge)
            }
        }
        state is PaymentFailed -> {
            Column(Modifier.testTag("payment-failed")) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = Color(0xFFDC2626).copy(alpha = 0.12f),
                ) {
                    // An empty error text falls back to the generic failure message.
                    Text(state.error.ifEmpty { strings.paymentFailed }, Modifier.padding(12.dp), color = Color(0xFF991B1B))
                }
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = onRetry,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("payment-retry"),
                ) {
                    Text(strings.retry)
                }
                OutlinedButton(
                    onClick = onClose,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("payment-close"),
                ) {
                    Text(strings.close)
                }
            }
        }
        state is PaymentDone -> {
            Column(Modifier.testTag("payment-done")) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = Color(0xFF16A34A).copy(alpha = 0.12f),
                ) {
                    // The banner shows the total reported by the payment state, not the amount
                    // computed in the form.
                    Text(
                        "${strings.paymentDone} ${formatMoney(currency, state.total)}",
                        Modifier.padding(12.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Only an explicit false shows the receipt warning; any other value shows nothing.
                if (state.receiptRecorded == false) {
                    StatusLine("\u26a0", strings.receiptFailed, Color(0xFF92400E), "payment-receipt-failed")
                }
                val fiscalMessage = state.fiscalText
                // Fiscal status appears only with fiscal text; fiscalOk then picks the icon,
                // colour and test tag: true as success, false as a warning, null as skipped.
                if (fiscalMessage != null) {
                    when (state.fiscalOk) {
                        true -> StatusLine(
                            "\ud83e\uddfe",
                            fiscalMessage,
                            MaterialTheme.colorScheme.onSurface,
                            "payment-fiscal-ok",
                        )
                        false -> StatusLine("\u26a0", fiscalMessage, Color(0xFF92400E), "payment-fiscal-failed")
                        null -> StatusLine(
                            "\u2139",
                            fiscalMessage,
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                            "payment-fiscal-skipped",
                        )
                    }
                }
                // A null result shows as pending, Confirmed and Reverted get their own lines, and
                // any other result draws nothing.
                when (state.canon) {
                    null -> StatusLine(
                        "\u23f3",
                        strings.canonPending,
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        "payment-canon-pending",
                    )
                    ConfirmResult.Confirmed -> StatusLine(
                        "\u2714",
                        strings.canonConfirmed,
                        Color(0xFF166534),
                        "payment-canon-confirmed",
                    )
                    ConfirmResult.Reverted -> StatusLine(
                        "\u2716",
                        strings.canonUnconfirmed,
                        Color(0xFF991B1B),
                        "payment-canon-unconfirmed",
                    )
                    else -> Unit
                }
                Spacer(Modifier.height(16.dp))
                // Going back to the tables is the only action in the done view; it has no close
                // button.
                Button(
                    onClick = onToTables,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("payment-to-tables"),
                ) {
                    Text(strings.toTables)
                }
            }
        }
        else -> Unit
    }
}

/** Cash shift selection; shows nothing until the shifts are loaded. */
@Composable
private fun ShiftPicker(
    strings: Strings,
    shifts: List<CashShift>?,
    selectedId: String?,
    onSelect: (String) -> Unit,
    shiftRequired: Boolean,
    onOpenShift: (() -> Unit)?,
) {
    // Null means the shifts are not loaded, or a load failed, and renders nothing, not even the
    // spacer.
    if (shifts == null) return
    Spacer(Modifier.height(12.dp))
    // With no shifts, shiftRequired decides between a blocking notice, which has an open-shift
    // button only when onOpenShift is given, and a plain warning, under which CashPaymentSheet
    // leaves confirm enabled.
    if (shifts.isEmpty() && shiftRequired) {
        Column(Modifier.testTag("shift-required-gate")) {
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFDC2626).copy(alpha = 0.12f),
            ) {
                Text(strings.shiftRequired, Modifier.padding(12.dp))
            }
            if (onOpenShift != null) {
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick = onOpenShift,
                    modifier = Modifier.fillMaxWidth().testTag("shift-open-cta"),
                ) {
                    Text(strings.openShift)
                }
            }
        }
    } else if (shifts.isEmpty()) {
        Surface(
            modifier = Modifier.testTag("shift-warning-none"),
            shape = RoundedCornerShape(8.dp),
            color = Color(0xFFF59E0B).copy(alpha = 0.12f),
        ) {
            Text(strings.noOpenShift, Modifier.padding(12.dp))
        }
    } else if (shifts.size == 1) {
        // A single shift is only described here; selecting it is the caller's job, which
        // CashPaymentSheet does when it loads shifts. The cashier's name is shown, or sub when the
        // name is null.
        val cashier = shifts[0].cashier
        Text(
            strings.shiftAutoSelected.replace("{name}", cashier.name ?: cashier.sub),
            modifier = Modifier.testTag("shift-auto-selected"),
            style = MaterialTheme.typography.bodySmall,
        )
    } else {
        Column(Modifier.testTag("shift-picker")) {
            Text(strings.shiftPickerTitle, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(4.dp))
            // Both the row and its radio button select the shift, so a tap anywhere on the row
            // works.
            for (shift in shifts) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(shift.id) }
                        .padding(vertical = 4.dp)
                        .testTag("shift-option-" + shift.id),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = selectedId == shift.id, onClick = { onSelect(shift.id) })
                    Spacer(Modifier.width(4.dp))
                    val cashier = shift.cashier
                    Text(strings.shiftLabel + ": " + (cashier.name ?: cashier.sub))
                }
            }
        }
    }
}

/** Escapes the string for use inside a JSON string literal; returns it unchanged when nothing needs escaping. */
fun String.escapeJson(): String {
    // Fast path: the same instance comes back when there is no quote, no backslash and no control
    // character below U+0020.
    if (none { it == '"' || it == '\\' || it in '\u0000'..'\u001f' }) return this
    // The capacity is only a starting size; the builder grows as escapes are appended.
    val builder = StringBuilder(length + 1)
    // Characters from U+0020 up, non-ASCII included, apart from the quote and backslash, are
    // copied unchanged.
    for (ch in this) {
        when {
            ch == '"' -> builder.append("\\\"")
            ch == '\\' -> builder.append("\\\\")
            ch == '\n' -> builder.append("\\n")
            ch == '\r' -> builder.append("\\r")
            ch == '\t' -> builder.append("\\t")
            ch == '\b' -> builder.append("\\b")
            ch == '\u000C' -> builder.append("\\f")
            // Other control characters become a backslash, u and four lowercase hex digits: U+0001
            // gives u0001 and U+001F gives u001f after the backslash.
            ch in '\u0000'..'\u001f' -> {
                builder.append("\\u")
                builder.append(ch.code.toString(16).padStart(4, '0'))
            }
            else -> builder.append(ch)
        }
    }
    return builder.toString()
}

/** Whole amounts without a fraction, others rounded to two decimals. */
fun formatAmount(value: Double): String =
    if (value == floor(value)) value.toLong().toString()
    else ((value * 100).roundToLong() / 100.0).toString()

/** The payment sheet's sections as the checkout sheet ([app.pos.ui.CheckoutSheet]) calls them, over the hall's texts. */
object PaymentUi {
    /** The sending, failed or done state in place of the form; [onRetry] sends again. */
    @Composable
    fun paymentMethodSection(
        strings: HallState,
        state: PaymentState,
        currency: String,
        onRetry: () -> Unit,
        onClose: () -> Unit,
        onToTables: () -> Unit,
    ) = PaymentStatusSection(strings.payment, state, currency, onRetry, onClose, onToTables)

    // The same chip the payment sheet uses for method and tip choices.
    @Composable
    fun checkableAction(label: String, selected: Boolean, onClick: () -> Unit) = MethodChip(label, selected, onClick)

    // strong maps to the bold flag of the summary row.
    @Composable
    fun labelValueRow(label: String, value: String, strong: Boolean = false) = AmountRow(label, value, strong)

    /** The cash received field; without [texts] for the language the English ones are shown. */
    @Composable
    fun cashTenderPanel(
        texts: CashHintBundle?,
        text: String,
        onTextChange: (String) -> Unit,
        amountDue: Double,
        cashChange: CashChange,
        currency: String,
    ) = CashReceivedField(
        texts?.let { CashStrings(it.label, it.hint, it.change, it.shortage) } ?: CashStrings(),
        text, onTextChange, amountDue, cashChange, currency,
    )

    // Takes its texts from HallState's payment strings; ShiftPicker keeps no selection of its own,
    // so loading shifts and selecting a single one fall to the caller.
    @Composable
    fun shiftPicker(
        strings: HallState,
        shifts: List<CashShift>?,
        selectedId: String?,
        onSelect: (String) -> Unit,
        shiftRequired: Boolean,
        onOpenShift: (() -> Unit)?,
    ) = ShiftPicker(strings.payment, shifts, selectedId, onSelect, shiftRequired, onOpenShift)
}
