/*
 * Describes a purchase order with its lines, line totals and overdue flag; leftByProduct reduces
 * the lines to the remaining quantity for each product.
 */
package app.receiving

data class PurchaseOrderBasis(
    val id: String,
    val supplierId: String?,
    val supplierName: String?,
    val status: String,
    val createdAt: String?,
    val expectedAt: String?,
    val overdue: Boolean,
    val lines: List<PurchaseOrderLine>,
    val linesTotal: Int,
    val linesLeft: Int,
) {
    // Остаток по каждому товару: сумма left по строкам, где он больше нуля.
    fun leftByProduct(): LinkedHashMap<String, Double> {
        // LinkedHashMap keeps products in the order they first appear among the lines.
        val map = LinkedHashMap<String, Double>()
        for (line in lines) {
            // Lines whose left is zero or below are skipped, and repeated productIds add up, so
            // lefts of 2.0 and 3.0 give 5.0.
            if (line.left > 0.0) {
                map[line.productId] = (map[line.productId] ?: 0.0) + line.left
            }
        }
        return map
    }
}
