/*
 * Adapts payment results into stage events for one callback, with id deciding how the argument and
 * the target are cast.
 */
package app.pos

import app.bill.DiscountInfo
import app.confirm.ConfirmResult
import app.orders2.ReceiptStatus

// Forwards confirmation and receipt-status results to the payment callback; id selects the variant.
internal class ResultHandler(
    private val callback: ((Any?) -> Unit)?,
    private val target: Any?,
    private val amount: Double,
    private val stageValue: String,
    private val id: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // An id of 0 and any id other than 1 both expect a ConfirmResult. Id 0 reads the total
        // from a DiscountInfo target, while the others read it from a FallbackPosPayment. A
        // mismatched argument or target type throws ClassCastException.
        when (id) {
            0 -> {
                val result = p1 as ConfirmResult
                callback?.invoke(PaymentReadyStage((target as DiscountInfo).total, amount, stageValue, result))
            }
            1 -> {
                when (p1 as ReceiptStatus) {
                    // Only PAID needs target to be a DiscountInfo, and unlisted statuses invoke
                    // nothing.
                    ReceiptStatus.PAID -> callback?.invoke(PaymentReadyStage((target as DiscountInfo).total, amount, stageValue, null))
                    // Receipt outcomes carry only a success flag, with no amount or method.
                    ReceiptStatus.RECEIPT_RECORDED -> callback?.invoke(PaymentAmountStage(true))
                    ReceiptStatus.RECEIPT_FAILED -> callback?.invoke(PaymentAmountStage(false))
                    else -> { }
                }
            }
            else -> {
                val result = p1 as ConfirmResult
                callback?.invoke(PaymentReadyStage((target as FallbackPosPayment).total, amount, stageValue, result))
            }
        }
    }
}
