/*
 * Holds suppliers and receipts; receiptsForSupplier keeps only receipts whose supplierId equals
 * the argument, possibly none.
 */
package app.sync3

data class ReturnBases(
    val suppliers: List<SupplierRef>,
    val receipts: List<ReturnReceipt>,
) {
    fun receiptsForSupplier(s: String) = receipts.filter { it.supplierId == s }

    companion object {
        val EMPTY = ReturnBases(emptyList(), emptyList())
    }
}
