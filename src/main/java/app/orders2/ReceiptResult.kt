package app.orders2

/** The receipt database download's outcome ([ReceiptsDbDownload]): its [code]. */
data class ReceiptResult(val code: Int)
