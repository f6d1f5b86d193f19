/*
 * Pays the order captured at construction through the activity's view model, always with the
 * payment method "cash" inserted after the first argument and the four caller arguments passed on
 * in order.
 */
package com.lanmevia.waiter

import orders.OrderSummary

internal class PayOrderHandler(
    private val activity: MainActivity,
    private val live: OrderSummary,
) : Any(), (Double, String?, String?, Double) -> Unit {
    override fun invoke(selected: Double, discountMode: String?, credit: String?, creditOrderTitle: Double) {
        activity.vm.payOrder(live, selected, "cash", discountMode, credit, creditOrderTitle)
    }
}
