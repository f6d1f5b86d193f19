/*
 * Enumerates three outcomes in declared order, with a static entries value built from values().
 */
package app.pos;

public enum ReceiptStatus {
    STORED,
    REJECTED,
    UNAVAILABLE;

    private static final Ea.a_2 $ENTRIES = A8.U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return ReceiptStatus.$ENTRIES;
    }
}
