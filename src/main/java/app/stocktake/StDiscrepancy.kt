package app.stocktake

import kotlin.math.roundToLong

/** Expected vs counted quantity of a product. */
data class StDiscrepancy(
    val product: StProduct,
    val expected: Double,
    val counted: Double,
) {
    /** Counted minus expected, rounded to six decimals. */
    val delta: Double get() = ((counted - expected) * 1e6).roundToLong() / 1e6
}
