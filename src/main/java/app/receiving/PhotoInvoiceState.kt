package app.receiving

/**
 * Receiving by invoice photo: whether it is [available] (else [reason]) and the purchase orders
 * an invoice can be [matched] against.
 */
data class PhotoInvoiceState(
    val reason: String?,
    val matched: List<PurchaseOrderBasis>,
    val available: Boolean,
)
