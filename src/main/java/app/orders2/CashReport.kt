/*
 * Holds a serializable cash summary for one shift: opening float, payment totals by method, card
 * totals keyed by terminal, cash movements, and expected versus counted cash.
 */
package app.orders2

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a key is absent.
 */
@Serializable
data class CashReport(
    val shiftId: String = "", val locationId: String = "",
    val cashier: CashierRef = CashierRef(),
    val openedAt: String = "", val closedAt: String? = null, val generatedAt: String = "",
    val openingFloat: Double = 0.0,
    val cash: PaymentTotals = PaymentTotals(),
    val card: PaymentTotals = PaymentTotals(),
    val cardByTerminal: Map<String, PaymentTotals> = emptyMap(),
    val other: PaymentTotals = PaymentTotals(),
    val grossSales: Double = 0.0, val ordersCount: Int = 0,
    val payIn: Double = 0.0, val payOut: Double = 0.0, val drops: Double = 0.0,
    val expectedCash: Double = 0.0, val countedCash: Double? = null, val discrepancy: Double? = null
)
