/*
 * Records a voided amount with detail text and an optional approval.
 */
package app.pos

import app.orders2.ReceiptApproval

data class VoidEvent(
    val amount: Double,
    val detail: String,
    val approval: ReceiptApproval?,
)
