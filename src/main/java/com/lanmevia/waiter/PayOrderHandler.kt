package com.lanmevia.waiter

import app.orders2.Order

// Pays the order with the chosen amount and method.
class PayOrderHandler(
    private val activity: MainActivity,
    private val live: Order,
) : (Double, String, String?, String?) -> Unit {
    /**
     * Tip and promo may be null and pass through unchanged; promo goes in as promoCode.
     */
    override fun invoke(amount: Double, method: String, tip: String?, promo: String?) {
        activity.vm.payOrder(
            order = live, amount = amount, method = method, tip = tip, promoCode = promo,
        )
    }
}
