package com.lanmevia.waiter

import com.lanmevia.orders.OrderSummary
import com.lanmevia.waiter.ui.WaiterViewModel

/**
 * Снять вызов по заказу прямо из сетки зала.
 */
internal class HallDismissCall(
    private val viewModel: WaiterViewModel,
) : (OrderSummary) -> Unit {
    /**
     * The whole order summary is passed, not only its id.
     */
    override fun invoke(order: OrderSummary) {
        viewModel.hallDismissCall(order)
    }
}
