/*
 * Single shared receipt status named Queued, which defers its terminal check to RetryPolicies.
 * Every QueuedStatus object equals every other and shares one hash, so each matches INSTANCE.
 */
package app.bill;

import app.core.RetryPolicies;

public final class QueuedStatus implements ReceiptStatus {
    public static final QueuedStatus INSTANCE = new QueuedStatus();

    @Override
    public final boolean isTerminal() {
        return RetryPolicies.isTerminal(this);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QueuedStatus)) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        return 1704952226;
    }

    public final String toString() {
        return "Queued";
    }
}
