package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum ReceiptStatus {
    PAID,
    RECEIPT_RECORDED,
    RECEIPT_FAILED;

    /**
     * Built a single time from values(), in declaration order.
     */
    private static final EntryList entries = EnumEntries.enumEntries(values());

    public static EntryList getEntries() {
        return entries;
    }
}
