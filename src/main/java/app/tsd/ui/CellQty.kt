/*
 * Pairs a cell code with a numeric quantity.
 */
package app.tsd.ui

data class CellQty(
    val code: String,
    val qty: Double,
)
