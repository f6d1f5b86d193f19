/*
 * Pairs an optional operator with an optional approval, both defaulting to null.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptAudit(
    val operator: ReceiptOperator? = null,
    val approval: ReceiptApproval? = null,
)
