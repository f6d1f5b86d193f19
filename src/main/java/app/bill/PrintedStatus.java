/*
 * Single shared receipt status named Printed, which asks RetryPolicies whether it is terminal.
 * Equality is by type alone with a fixed hash, so every PrintedStatus matches INSTANCE.
 */
package app.bill;

import app.core.RetryPolicies;

public final class PrintedStatus implements ReceiptStatus {
    public static final PrintedStatus INSTANCE = new PrintedStatus();

    @Override
    public final boolean isTerminal() {
        return RetryPolicies.isTerminal(this);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PrintedStatus)) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        return 344020413;
    }

    public final String toString() {
        return "Printed";
    }
}
