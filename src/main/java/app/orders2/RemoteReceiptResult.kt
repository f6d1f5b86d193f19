package app.orders2

/**
 * The receipt document and the fiscal attempt outcome.
 */
data class RemoteReceiptResult(val receipt: Receipt?, val fiscal: FiscalOutcome)
