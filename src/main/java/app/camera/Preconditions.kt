package app.camera

import kotlin.math.roundToLong

/** Quantity checks of the picking screens. */
object Preconditions {
    /** Drops floating-point noise: the quantity rounded to thousandths (grams of a kilogram). */
    fun normalizeQuantity(qty: Double): Double = (qty * 1000.0).roundToLong() / 1000.0
}
