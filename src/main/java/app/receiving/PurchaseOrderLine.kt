/*
 * One order line with ordered, received and left quantities, plus an optional pack size and label.
 */
package app.receiving

data class PurchaseOrderLine(
    val productId: String,
    val name: String?,
    val ordered: Double,
    val received: Double,
    val left: Double,
    val packBaseQty: Double?,
    val packLabel: String?,
) {
    /**
     * Prints under the PoLine name rather than the class name.
     */
    override fun toString(): String =
        "PoLine(productId=$productId, name=$name, ordered=$ordered, received=$received, left=$left, " +
            "packBaseQty=$packBaseQty, packLabel=$packLabel)"
}
