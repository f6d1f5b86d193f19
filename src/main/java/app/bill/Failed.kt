package app.bill

import app.core.RetryPolicies

/**
 * Equality and copy cover reason and retrySafe; isTerminal is recomputed on every read.
 */
public data class Failed(val reason: String, val retrySafe: Boolean) : ReceiptStatus {

    /** Delegates to the shared rule in [RetryPolicies]. */
    override fun isTerminal(): Boolean = RetryPolicies.isTerminal(this)
}
