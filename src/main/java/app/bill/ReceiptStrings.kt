package app.bill

/** Texts for receipt print failures, shown in place of the bridge's raw error. */
data class ReceiptStrings(
    val noPrinter: String,
    val bridgeOffline: String,
    val printingDisabled: String,
    val plainTextUnsupported: String,
)
