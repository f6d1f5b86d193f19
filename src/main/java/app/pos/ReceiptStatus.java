/*
 * Enumerates three outcomes in declared order, with a static entries value built from values().
 */
package app.pos;

public enum ReceiptStatus {
    STORED,
    REJECTED,
    UNAVAILABLE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ReceiptStatus.$ENTRIES;
    }
}
