/*
 * Transaction kinds, each carrying a lowercase wire string from getWire, so REFUND maps to
 * "refund"; entries lists the three constants in declaration order.
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum TransactionKind {
    SALE("sale"),
    REFUND("refund"),
    PREPAYMENT("prepayment");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String wire;

    public final String getWire() {
        return this.wire;
    }

    TransactionKind(String wire) {
        this.wire = wire;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
