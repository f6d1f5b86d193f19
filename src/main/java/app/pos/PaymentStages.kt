package app.pos

import app.confirm.ConfirmResult

/** What the payment sheet shows: [PaymentIdle], [Failed] or [PaymentDone]. */
interface PaymentResult

/** No payment running, or the last one cleared. */
object PaymentIdle : PaymentResult

/** The payment has started. */
object PaymentStartStage : PaymentStage

/** The payment went through: [total] paid with [tip] by [method]; [result] is the server's confirmation, when known. */
data class PaymentReadyStage(val total: Double, val tip: Double, val method: String, val result: ConfirmResult?) : PaymentStage

/** Whether the receipt was recorded, with the text to show. */
data class PaymentFlagStage(val receiptRecorded: Boolean?, val text: String?) : PaymentStage

/** The payment failed with [message]. */
data class ErrorEvent(val message: String) : PaymentStage
