package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.orders2.OrdersState as OrderModel
import com.lanmevia.orders.OrderSummary

/**
 * «Открыть заказ» из зала: гасим оверлей зала, ищем заказ в списке по id,
 * ставим его выбранным и открываем. Если заказа в списке нет — ничего не открываем.
 */
internal class OpenHallOrder(
    private val showHallDelegate: MutableState<Boolean>,
    private val ordersDelegate: State<OrderModel>,
    private val mainActivity: MainActivity,
    private val selectedDelegate: MutableState<OrderSummary?>,
) : (String) -> Unit {
    override fun invoke(orderId: String) {
        // The overlay closes before the lookup, so an unknown id still hides the hall and opens
        // nothing.
        showHallDelegate.value = false
        // Only the first order whose id matches is used.
        ordersDelegate.value.orders.firstOrNull { it.id == orderId }?.let {
            selectedDelegate.value = it
            mainActivity.vm.openOrder(it)
        }
    }
}
