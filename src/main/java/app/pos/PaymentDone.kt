/*
 * Successful payment outcome: total, tip and method plus nullable receipt, fiscal and confirmation
 * results. The loyalty and accrual fields default to null.
 */
package app.pos

import app.confirm.ConfirmResult

internal data class PaymentDone(val total: Double, val tip: Double, val method: String, val receiptRecorded: Boolean?, val fiscalText: String?, val fiscalOk: Boolean?, val canon: ConfirmResult?, val loyaltyCanon: ConfirmResult? = null, val accrualRecorded: Boolean? = null) : PaymentResult {

    /**
     * Prints with the label Done rather than the class name.
     */
    override fun toString(): String =
        "Done(total=$total, tip=$tip, method=$method, receiptRecorded=$receiptRecorded, fiscalText=$fiscalText, fiscalOk=$fiscalOk, canon=$canon, loyaltyCanon=$loyaltyCanon, accrualRecorded=$accrualRecorded)"
}
