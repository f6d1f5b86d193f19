/*
 * Builds the body of the checkout sheet from captured values and MutableState holders that the
 * caller owns. When a payment method is already given, the whole body is handed to
 * PaymentUi.paymentMethodSection. Otherwise it lays out the method buttons, tip presets with an
 * optional free tip field, a read-only receipt summary, an optional cash tender panel and a shift
 * picker. User choices are written straight into the passed states, so the caller reads them back
 * when onSubmit runs. Both submit paths set isSubmitting to true before calling onSubmit.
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.bill.BillStrings
import app.bill.DiscountInfo
import app.core.PaymentUi
import app.locale2.CashHintBundle
import app.locale2.HallState
import app.orders.ui2.formatPrice
import app.orders2.CashShift
import app.orders2.tipChoices
import pos.CashChange
import pos.PaymentState
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToLong

/**
 * CheckoutSheet — the content of the checkout bottom sheet.
 *
 * With a known payment method it shows that method's section; otherwise it
 * shows the payment method choice, the tip choice, the receipt summary, the
 * cash tender panel, the shift picker and the confirm button.
 */
class CheckoutSheet(
    private val strings: HallState,
    private val paymentMethod: PaymentState?,
    private val currency: String,
    private val onSubmit: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onFallback: (() -> Unit)?,
    private val cardTerminalId: String?,
    private val discount: DiscountInfo?,
    private val fees: BillStrings,
    private val totalAmount: Double,
    private val tip: Double,
    private val showSplit: Boolean,
    private val splitAmount: Double,
    private val discountAmount: Double,
    private val taxAmount: Double,
    private val showInvoice: Boolean,
    private val invoice: CashHintBundle?,
    private val balanceInfo: CashChange,
    private val showVouchers: Boolean,
    private val onVoucherApply: () -> Unit,
    private val voucher: CashShift?,
    private val isSubmitting: MutableState<Boolean>,
    private val paymentTypeState: MutableState<String>,
    private val errorState: MutableState<Int?>,
    private val errorMessage: MutableState<String>,
    private val noteState: MutableState<String>,
    private val vouchersState: MutableState<List<CashShift>?>,
    private val nameState: MutableState<String>,
) {
    /**
     * Every value shown is read during composition from the constructor or the state holders, so a
     * change to any of those states recomposes this sheet.
     */
    @Composable
    operator fun invoke(@Suppress("unused") scope: ColumnScope) {
        Column(modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
            Text(
                strings.paymentTitle,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // A non-null paymentMethod replaces the whole sheet, so none of the tip, summary or
            // confirm controls below are drawn in that case; a null onFallback falls back to
            // onDismiss.
            if (paymentMethod != null) {
                PaymentUi.paymentMethodSection(
                    strings,
                    paymentMethod,
                    currency,
                    {
                        // Set before onSubmit so the shared isSubmitting state already reads true
                        // by the time the callback runs.
                        isSubmitting.value = true
                        onSubmit()
                    },
                    onDismiss,
                    onFallback ?: onDismiss,
                )
            } else {
                Text(strings.paymentMethodLabel, style = MaterialTheme.typography.titleSmall)
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The method is stored as the plain strings "cash", "card" or "online"; each
                    // action is checked when paymentTypeState holds its string, and a click
                    // overwrites the state.
                    PaymentUi.checkableAction(strings.cashLabel, paymentTypeState.value == "cash") { paymentTypeState.value = "cash" }
                    PaymentUi.checkableAction(strings.cardLabel, paymentTypeState.value == "card") { paymentTypeState.value = "card" }
                    PaymentUi.checkableAction(strings.onlineLabel, paymentTypeState.value == "online") { paymentTypeState.value = "online" }
                }

                // Copied into a local val so the null check below lets it be used as a non-null
                // String.
                val terminal = cardTerminalId
                // The terminal line appears only when card is chosen and a terminal id was
                // supplied.
                if (paymentTypeState.value == "card" && terminal != null) {
                    Text(
                        "💳 $terminal",
                        modifier = Modifier.padding(top = 4.dp).testTag("payment-card-terminal"),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // Tip choice
                Spacer(modifier = Modifier.height(12.dp))
                Text(strings.tipLabel, style = MaterialTheme.typography.titleSmall)
                LazyRow(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // tipChoices gets errorState and errorMessage along with the strings; the code
                    // below treats a null errorState as the case that shows a free text field
                    // bound to errorMessage.
                    tipChoices(errorState, errorMessage, strings)
                }

                // Custom tip input when no preset tip is selected
                if (errorState.value == null) {
                    // The typed text is stored as typed in errorMessage, with no parsing here; the
                    // decimal keyboard type only selects the keyboard shown.
                    OutlinedTextField(
                        value = errorMessage.value,
                        onValueChange = { errorMessage.value = it },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        label = { Text("${strings.tipLabel} ($currency)") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                    )
                }

                // Receipt summary rows (display-only)
                Spacer(modifier = Modifier.height(16.dp))
                // The discount row is skipped when discount is null and when its amount is zero or
                // negative.
                if (discount != null && discount.discountAmount > 0.0) {
                    PaymentUi.labelValueRow(
                        fees.discountLabel,
                        "−${formatPrice(currency, discount.discountAmount)}",
                    )
                }
                // With discount info the subtotal is grandTotal minus tip, rounded to cents:
                // 47.999 − 2.0 = 45.999, × 100 ≈ 4599.9, rounded to 4600, giving 46.0; without it,
                // totalAmount is shown unchanged.
                val subtotal = if (discount != null) {
                    ((discount.grandTotal - tip) * 100).roundToLong() / 100.0
                } else {
                    totalAmount
                }
                PaymentUi.labelValueRow(
                    strings.subtotalLabel,
                    formatPrice(currency, subtotal),
                )
                // The tip row appears only for a positive tip.
                if (tip > 0.0) {
                    PaymentUi.labelValueRow(
                        strings.tipLabel,
                        formatPrice(currency, tip),
                    )
                }
                if (showSplit) {
                    // Percentage shown without trailing zeros, e.g. " (−5 %)" or " (−2.5 %)"
                    val percent = if (splitAmount <= 0.0) {
                        ""
                    } else {
                        " (−" + (
                            if (splitAmount == floor(splitAmount)) {
                                // The floor check sends whole values here, so 5.0 prints as "5"
                                // with no decimal point.
                                splitAmount.toLong().toString()
                            } else {
                                // Locale.US keeps a dot as separator so the trims work; two-place
                                // formatting turns 2.333 into "2.33", and 2.5 becomes "2.50" and
                                // then "2.5" after the zero is stripped.
                                String.format(Locale.US, "%.2f", splitAmount).trimEnd('0').trimEnd('.')
                            }
                            ) + " %)"
                    }
                    // The amount on this row is discountAmount, supplied separately from the
                    // splitAmount that only drives the percentage label.
                    PaymentUi.labelValueRow(
                        "💵 " + strings.cashDiscountLabel + percent,
                        "−${formatPrice(currency, discountAmount)}",
                    )
                }
                // The credit row needs both discount info and a positive creditAmount.
                if (discount != null && discount.creditAmount > 0.0) {
                    PaymentUi.labelValueRow(
                        fees.creditLabel,
                        "−${formatPrice(currency, discount.creditAmount)}",
                    )
                }
                // The bold total shows taxAmount, the same value handed to the cash tender panel,
                // not the subtotal or totalAmount.
                PaymentUi.labelValueRow(strings.totalLabel, formatPrice(currency, taxAmount), strong = true)

                // Cash tender panel
                if (showInvoice) {
                    // The panel reads noteState through the value and writes it through the setter
                    // passed here; when it is shown, balanceInfo.isEnough also gates the confirm
                    // button.
                    PaymentUi.cashTenderPanel(
                        invoice,
                        noteState.value,
                        { noteState.value = it },
                        taxAmount,
                        balanceInfo,
                        currency,
                    )
                }

                // Shift picker
                PaymentUi.shiftPicker(
                    strings,
                    vouchersState.value,
                    nameState.value,
                    { nameState.value = it },
                    showVouchers,
                    onVoucherApply,
                )
                // With vouchers enabled, confirming needs both a loaded list in vouchersState and
                // a non-null voucher; a loaded list with a null voucher still counts as missing.
                val voucherMissing = showVouchers && (vouchersState.value == null || voucher == null)

                Spacer(modifier = Modifier.height(16.dp))
                // Enabled only when no voucher is missing, no submission is in flight and, if the
                // tender panel is shown, balanceInfo.isEnough holds; nothing in this class sets
                // isSubmitting back to false, so after one tap the button stays disabled until the
                // caller clears it.
                Button(
                    onClick = {
                        isSubmitting.value = true
                        onSubmit()
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("payment-confirm"),
                    enabled = !voucherMissing && !isSubmitting.value && (!showInvoice || balanceInfo.isEnough),
                ) {
                    Text(strings.payLabel)
                }
            }
        }
    }
}
