package com.lanmevia.waiter

import app.orders2.Order

// Pays the order with the chosen amount and method.
class PayOrderHandler(
    private val activity: MainActivity,
    private val live: Order,
) : (Double, String, String?, String?) -> Unit {
    /**
     * Tip and promo may be null and pass through unchanged; promo goes in as the receipt reference.
     */
    override fun invoke(amount: Double, method: String, tip: String?, promo: String?) {
        activity.vm.payOrder(
            o = live, amount = amount, paymentMethod = method, tipMinor = tip, receiptRef = promo, extraAmount = null,
        )
    }
}
