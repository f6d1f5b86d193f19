/*
 * Common type for receipt states, each of which reports whether it is terminal.
 */
package app.bill;

public interface ReceiptStatus {
    public boolean isTerminal();
}
