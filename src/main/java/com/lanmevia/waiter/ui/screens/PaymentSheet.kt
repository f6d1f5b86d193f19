/*
 * Renders a modal bottom sheet that collects a payment method and an optional tip, then reports
 * them through a callback. Three pieces of remembered state (method, tip percentage or custom
 * mode, custom text) drive everything. Each recomposition recomputes the tip and grand total from
 * that state, and the summary rows and confirm button read those derived values. MethodChip and
 * SummaryRow are private helpers that only draw a chip and a label/value row.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.bill.Money.formatMoney
import com.lanmevia.waiter.i18n.Strings

/**
 * Bottom sheet for completing a payment.
 *
 * Lets the user:
 *  - Choose payment method (cash / card / online)
 *  - Optionally add a tip by percentage (0 / 5 / 10 / 15 / 20 %) or a custom amount
 *  - Confirm grand total = original total + tip
 *  - Tap the mark-as-paid button → calls [onPay]
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentSheet(
    strings: Strings,
    orderTotal: Double,
    currency: String,
    onDismiss: () -> Unit,
    /** Called with (tipAmount, paymentMethod) when the user confirms payment. */
    onPay: (tip: Double, method: String) -> Unit,
) {
    // The method is kept as one of the plain strings "cash", "card" or "online", and that exact
    // string is what onPay receives.
    var method by remember { mutableStateOf("cash") }
    // A value of 0 means no tip and is the starting selection.
    var tipPercent by remember { mutableStateOf<Int?>(0) } // null = custom amount
    var customTip by remember { mutableStateOf("") }

    // The tip is derived on every recomposition, not stored. In percentage mode, an orderTotal of
    // 80.0 at 15 gives 80.0 * 15 / 100.0 = 12.0. In custom mode a comma is read as a decimal
    // point, so "2,5" gives 2.5, and text that does not parse, such as "" or "1.2.3", gives 0.0.
    val tip = if (tipPercent != null) {
        orderTotal * tipPercent!! / 100.0
    } else {
        customTip.replace(',', '.').toDoubleOrNull() ?: 0.0
    }
    // The grand total is only displayed; onPay receives the tip and method, not this sum.
    val grandTotal = orderTotal + tip

    ModalBottomSheet(
        onDismissRequest = onDismiss,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
        ) {
            Text(
                strings.payment,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(12.dp))

            // ── Payment method ──────────────────────────────────
            Text(
                strings.paymentMethod,
                style = MaterialTheme.typography.titleSmall,
            )
            Row(
                Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each chip is selected when its key equals method, and tapping sets method, so
                // exactly one chip is highlighted at a time.
                MethodChip(strings.paymentCash, method == "cash") { method = "cash" }
                MethodChip(strings.paymentCard, method == "card") { method = "card" }
                MethodChip(strings.paymentOnline, method == "online") { method = "online" }
            }

            Spacer(Modifier.height(12.dp))

            // ── Tip ─────────────────────────────────────────────
            Text(
                strings.tip,
                style = MaterialTheme.typography.titleSmall,
            )
            // Quick tip % buttons, plus a chip for a custom amount
            LazyRow(
                Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Choosing a percentage also empties customTip, so switching back to custom starts
                // from a blank field; choosing the custom chip leaves the current text as it is.
                items(listOf(0, 5, 10, 15, 20)) { pct ->
                    FilterChip(
                        selected = tipPercent == pct,
                        onClick = {
                            tipPercent = pct
                            customTip = ""
                        },
                        label = { Text(if (pct == 0) strings.tipNone else "$pct%") },
                    )
                }
                item {
                    FilterChip(
                        selected = tipPercent == null,
                        onClick = { tipPercent = null },
                        label = { Text(strings.tipCustom) },
                    )
                }
            }
            // Custom tip input
            if (tipPercent == null) {
                // The filter drops letters, spaces and minus signs, so the typed amount can't be
                // negative. Several separators can still be entered, and such text falls back to a
                // 0.0 tip in the calculation above.
                OutlinedTextField(
                    value = customTip,
                    onValueChange = {
                        customTip = it.filter { c -> c.isDigit() || c == '.' || c == ',' }
                    },
                    label = { Text(strings.tip + " ($currency)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
            }

            // ── Summary ──────────────────────────────────────────
            Spacer(Modifier.height(16.dp))
            SummaryRow(strings.total, formatMoney(currency, orderTotal))
            // The tip row is hidden whenever the tip is zero, including a custom amount that did
            // not parse.
            if (tip > 0) {
                SummaryRow(strings.tip, formatMoney(currency, tip))
            }
            SummaryRow(strings.grandTotal, formatMoney(currency, grandTotal), bold = true)

            Spacer(Modifier.height(16.dp))

            // The "payment-confirm" tag lets UI tests find this button. Tapping passes the current
            // derived tip and method to onPay; nothing here calls onDismiss.
            Button(
                onClick = { onPay(tip, method) },
                modifier = Modifier.fillMaxWidth().testTag("payment-confirm"),
            ) {
                Text(strings.markAsPaid)
            }
        }
    }
}

/**
 * Thin wrapper so the three method chips share one construction.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MethodChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
    )
}

/**
 * Draws a label on the left and its value on the right; bold applies to both texts and is used for
 * the grand total.
 */
@Composable
private fun SummaryRow(label: String, value: String, bold: Boolean = false) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
    ) {
        Text(
            label,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        )
        // The weighted spacer takes all remaining width, pushing the value text to the right edge
        // of the row.
        Spacer(Modifier.weight(1f))
        Text(
            value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
