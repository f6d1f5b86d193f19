/*
 * Immutable data value that pairs a product id with a score and an optional quantity.
 */
package app.receiving

data class InvoiceCandidate(
    val productId: String,
    val score: Double,
    val qty: Double?,
)
