package app.bill

/**
 * QR block of a bill: the URL to show, its payload and whether the order is
 * paid online.
 */
data class BillQrBlock(
    val displayUrl: String,
    val payload: String,
    val onlinePayment: Boolean?,
)
