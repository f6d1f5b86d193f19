package app.orders2

import kotlinx.serialization.Serializable

/** The `/receipts` answer: the recorded receipt, absent on a reply without one. */
@Serializable
data class ReceiptResponse(val receipt: Receipt? = null)
