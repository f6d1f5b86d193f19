/*
 * Value type holding a product id, from and to strings, and a quantity.
 */
package app.tsd.ui

data class CellMove(val productId: String, val from: String, val to: String, val qty: Double)
