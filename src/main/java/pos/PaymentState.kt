package pos

import app.confirm.ConfirmResult
import app.pos.PaymentAmountStage
import app.pos.PaymentResult
import app.pos.PaymentStage

/** The POS side names the payment sheet's state PaymentState. */
typealias PaymentState = PaymentResult

/** The loyalty outcome of a paid order: its confirmation and whether the accrual was recorded. */
data class PaymentLoyaltyStage(val loyaltyCanon: ConfirmResult?, val accrual: PaymentAmountStage?) : PaymentStage

/** The payment is on its way to the server. */
object PaymentSending : PaymentResult

/** The POS payment sheet names a failed payment PaymentFailed. */
internal typealias PaymentFailed = app.pos.Failed
