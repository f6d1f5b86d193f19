/*
 * Holds every argument for CashPaymentSheet and forwards them in order when invoked inside
 * composition. The values are fixed at construction, so only what the callbacks or the sheet
 * itself read can change between invocations; new inputs need a new instance. The nullable
 * callbacks and payloads are passed through as they are, with no checks or defaults added here.
 */
package app.pos.ui

import androidx.compose.runtime.Composable
import app.bill.DiscountInfo
import app.core.CashPaymentSheet
import app.orders2.CashShift
import discounts.DiscountSummary
import pos.CashChange
import pos.PaymentState
import strings.CashStrings
import strings.Strings

/**
 * Re-invokes the checkout modal ([CashPaymentSheet]) with its captured arguments on recomposition.
 */
class PaymentSectionContent(
    private val strings: Strings,
    private val amount: Double,
    private val currency: String,
    private val label: String,
    private val detail: String?,
    private val onUpdate: suspend (String) -> List<CashShift>?,
    private val onDismiss: () -> Unit,
    private val onInvoiced: (String, Double, CashShift?) -> Unit,
    private val isInvoiced: Boolean,
    private val onCancel: (() -> Unit)?,
    private val payload: Any?,
    private val tip: Double,
    private val paymentMethod: PaymentState?,
    private val onFallback: () -> Unit,
    private val onSelect: ((String, Double) -> DiscountInfo?)?,
    private val fees: DiscountSummary?,
    private val onPaid: ((Double, CashShift?, CashChange) -> Unit)?,
    private val invoice: CashStrings,
    private val note: String?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are matched by position, not by name, so their order must follow
        // CashPaymentSheet's parameter list; swapping two values of the same type, such as amount
        // and tip, would still compile.
        CashPaymentSheet(
            strings,
            amount,
            currency,
            label,
            detail,
            onUpdate,
            onDismiss,
            onInvoiced,
            isInvoiced,
            onCancel,
            payload,
            tip,
            paymentMethod,
            onFallback,
            onSelect,
            fees,
            onPaid,
            invoice,
            note,
        )
    }
}
