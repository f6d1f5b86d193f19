/*
 * A callback that hides the bill by setting showingBill to null and does nothing else.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class CloseBillAction(
    private val showingBill: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        showingBill.value = null
    }
}
