/*
 * Moves from the bill to payment. It first clears showingBill, then sets paying to the order
 * captured at construction.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class ClosePayingAction(
    private val live: Order,
    private val showingBill: MutableState<Order?>,
    private val paying: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        showingBill.value = null
        paying.value = live
    }
}
