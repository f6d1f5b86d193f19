package app.pos

/** One POS risk event (a void, refund, discount, …) as stored in the audit log; [amount] and [tipAmount] in major units. */
data class OfflineRecord(
    val type: String,
    val locationId: String,
    val cashier: RiskEventCashier? = null,
    val orderId: String? = null,
    val orderNumber: String? = null,
    val receiptId: String? = null,
    val amount: Double = 0.0,
    val tipAmount: Double = 0.0,
    val currency: String? = null,
    val detail: String? = null,
    val approvedBySub: String? = null,
    val approvedByName: String? = null,
)
