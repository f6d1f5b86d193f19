package transport

/** The body of a v2 order intent: the order payload, its amount in minor units and receipt flags. */
data class V2Body(
    val payloadJson: String,
    val amountMinor: Long?,
    val noReceipt: Boolean?,
    val receiptId: String?,
)
