/*
 * Immutable data value for one invoice line: its raw name, quantity and unit, confidence, match
 * state, chosen product, and candidate products.
 */
package app.receiving

data class InvoiceLine(
    val index: Int,
    val rawName: String,
    val qty: Double?,
    val unit: String?,
    val qtyRaw: String?,
    val confidence: String,
    val match: MatchState,
    val productId: String?,
    val qtyInProductUnit: Double?,
    val candidates: List<InvoiceCandidate>,
    val newProductName: String?,
)
