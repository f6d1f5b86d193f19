/*
 * A callback that only sets the paying state to the captured order; it does not call the view
 * model.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class PayAction(
    private val live: Order,
    private val paying: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        paying.value = live
    }
}
