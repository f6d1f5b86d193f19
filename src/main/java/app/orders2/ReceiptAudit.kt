package app.orders2

import kotlinx.serialization.Serializable

@Serializable(with = ReceiptAuditSerializer::class)
data class ReceiptAudit(
    val operator: ReceiptOperator? = null,
    val approval: ReceiptApproval? = null,
)
