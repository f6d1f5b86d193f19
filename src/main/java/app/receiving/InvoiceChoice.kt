/*
 * Immutable data value that holds an optional product id and a required quantity.
 */
package app.receiving

data class InvoiceChoice(
    val productId: String?,
    val qty: Double,
)
