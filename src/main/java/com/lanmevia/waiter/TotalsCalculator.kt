package com.lanmevia.waiter

import app.bill.DiscountInfo
import app.core.computeTotals
import app.orders2.OrderFile

// Computes the totals for a payment method and amount.
class TotalsCalculator(
    private val f: OrderFile,
    private val currency: String,
    private val cashPct: Double,
) : (String, Double) -> DiscountInfo {
    /**
     * File, currency and cash percentage stay fixed per instance; each call supplies method and
     * amount.
     */
    override fun invoke(m: String, t: Double): DiscountInfo =
        computeTotals(f, currency, m, t, cashPct)
}
