package app.orders2

import kotlinx.serialization.Serializable

/**
 * Operator and approval identities stamped on a receipt.
 */
@Serializable
data class ReceiptAudit(
    val operator: ReceiptOperator? = null,
    val approval: ReceiptApproval? = null,
)
