package app.pos.ui

import androidx.compose.runtime.Composable
import app.bill.BillStrings
import app.core.PaymentUi
import app.locale2.CashHintBundle
import app.locale2.HallState
import app.pos.PaymentMethod

/**
 * Re-invokes the checkout modal with its captured arguments on recomposition.
 */
class PaymentSectionContent(
    private val strings: HallState,
    private val amount: Double,
    private val currency: String,
    private val label: String,
    private val detail: String,
    private val onUpdate: (String, String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onInvoiced: ((Double, String?, String?, String) -> Unit)?,
    private val isInvoiced: Boolean,
    private val onCancel: () -> Unit,
    private val payload: Any?,
    private val tip: Double,
    private val paymentMethod: PaymentMethod?,
    private val onFallback: (() -> Unit)?,
    private val onSelect: (String, String) -> Unit,
    private val fees: BillStrings,
    private val onPaid: (Double, String, String?, String?) -> Unit,
    private val invoice: CashHintBundle?,
    private val note: String,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position in constructor order. label/detail are both String, and
        // onUpdate/onSelect share a type, so swapping either pair would still compile but misroute
        // values.
        PaymentUi.checkoutModal(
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
