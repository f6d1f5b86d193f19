package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum TransactionKind {
    SALE("sale"),
    REFUND("refund"),
    PREPAYMENT("prepayment");

    private static final EntryList entries = EnumEntries.enumEntries(values());
    /**
     * Each constant keeps a fixed lowercase wire string, so PREPAYMENT maps to "prepayment"
     * regardless of ordinal.
     */
    private final String wire;

    public final String getWire() {
        return this.wire;
    }

    TransactionKind(String wire) {
        this.wire = wire;
    }

    public static EntryList getEntries() {
        return entries;
    }
}
