/*
 * Callable confirm handler that sends the amount to onInvoiced with the shift id, cashier sub and
 * payment id when isInvoiced, and otherwise to onPaid with the method held in methodState at call
 * time.
 */
package app.pos.ui

import androidx.compose.runtime.MutableState
import app.orders2.CashShift
import app.pos.PaymentInfo

/**
 * Confirm action — reports the amount either as invoiced or as paid with the chosen method.
 */
class InvoiceAction(
    private val isInvoiced: Boolean,
    private val onInvoiced: ((Double, String?, String?, String) -> Unit)?,
    private val amount: Double,
    private val details: CashShift?,
    private val paymentInfo: PaymentInfo,
    private val onPaid: (Double, String, String?, String?) -> Unit,
    private val methodState: MutableState<String>,
) : () -> Unit {
    override operator fun invoke() {
        if (isInvoiced) {
            // onInvoiced must be non-null whenever isInvoiced is true, or the !! throws.
            onInvoiced!!(amount, details?.id, details?.cashier?.sub, paymentInfo.id)
        } else {
            onPaid(amount, methodState.value, details?.id, details?.cashier?.sub)
        }
    }
}
