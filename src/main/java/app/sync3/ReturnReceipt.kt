/*
 * A receipt keyed by purchase order id, with its supplier and PlanLine list.
 */
package app.sync3

data class ReturnReceipt(
    val purchaseOrderId: String,
    val number: String?,
    val supplierId: String,
    val receivedAt: String?,
    val lines: List<PlanLine>,
)
