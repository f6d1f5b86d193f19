/*
 * Callback that ends payment. It clears the shared paying and selected UI state, then tells the
 * view model to close the detail and clear the payment.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.orders.OrderSummary

internal class FinishPayment(
    private val mainActivity: MainActivity,
    private val payingDelegate: MutableState<Any?>,
    private val selectedDelegate: MutableState<OrderSummary?>,
) : () -> Unit {
    override fun invoke() {
        // Both local holders are cleared before the view model calls run.
        payingDelegate.value = null
        selectedDelegate.value = null
        mainActivity.vm.closeDetail()
        mainActivity.vm.clearPayment()
    }
}
