/*
 * Three receipt outcomes: paid, recorded and failed; entries exposes them as an EnumEntries list
 * built once.
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum ReceiptStatus {
    PAID,
    RECEIPT_RECORDED,
    RECEIPT_FAILED;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
