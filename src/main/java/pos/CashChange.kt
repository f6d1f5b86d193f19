package pos

import kotlin.math.roundToLong

/** Cash handed over for a payment: [given] (the amount due when none is typed), the [change] due back and whether it covers the amount. */
data class CashChange(val given: Double, val change: Double, val isEnough: Boolean)

/** The steps the amount due is rounded up to for the quick-pick cash amounts. */
val cashRoundingSteps: List<Double> = listOf(1.0, 5.0, 10.0, 50.0, 100.0)

/** The change for [given] cash against [amountDue], in cents; no cash typed counts as the exact amount. */
fun computeCashChange(amountDue: Double, given: Double?): CashChange {
    val cash = given ?: amountDue
    val change = ((cash - amountDue) * 100).roundToLong() / 100.0
    return CashChange(cash, maxOf(0.0, change), change >= 0.0)
}
