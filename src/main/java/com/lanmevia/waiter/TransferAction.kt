/*
 * A callback that marks the captured order as being transferred by setting the transferring state;
 * it makes no view model call.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class TransferAction(
    private val live: Order,
    private val transferring: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        transferring.value = live
    }
}
