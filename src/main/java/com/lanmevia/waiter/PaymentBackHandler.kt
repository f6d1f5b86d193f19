package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.pos.PaymentDone

// Back from the payment sheet: finishes a completed payment, otherwise
// closes the sheet and clears the pending payment.
class PaymentBackHandler(
    private val finishPayment: () -> Unit,
    private val activity: MainActivity,
    private val payment: State<Any?>,
    private val paying: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // A finished payment is completed, not discarded. Any other state, including null, closes
        // the sheet and clears the payment.
        if (getPayment(payment) is PaymentDone) {
            finishPayment()
        } else {
            setPaying(paying, null)
            activity.vm.clearPayment()
        }
    }
}
