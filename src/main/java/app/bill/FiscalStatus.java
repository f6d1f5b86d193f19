/*
 * Single shared receipt status named Fiscal, whose terminal flag is decided by RetryPolicies. Any
 * two FiscalStatus objects are equal and hash to one constant, so a stray second instance still
 * matches INSTANCE.
 */
package app.bill;

import app.core.RetryPolicies;

public final class FiscalStatus implements ReceiptStatus {
    public static final FiscalStatus INSTANCE = new FiscalStatus();

    @Override
    public final boolean isTerminal() {
        return RetryPolicies.isTerminal(this);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FiscalStatus)) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        return 1379348973;
    }

    public final String toString() {
        return "Fiscal";
    }
}
