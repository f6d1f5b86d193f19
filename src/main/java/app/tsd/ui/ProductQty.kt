/*
 * Value type pairing a product id with a quantity, compared by value.
 */
package app.tsd.ui

data class ProductQty(val productId: String, val qty: Double)
