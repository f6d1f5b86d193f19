package app.core

import app.bill.Failed
import app.bill.ReceiptStatus

/** When a receipt print outcome is final. */
object RetryPolicies {
    /** Every outcome is final except a failure that is safe to retry. */
    @JvmStatic
    fun isTerminal(status: ReceiptStatus): Boolean = !(status is Failed && status.retrySafe)
}
