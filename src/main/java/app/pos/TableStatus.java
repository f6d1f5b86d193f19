/*
 * Enumerates four states in declared order, with a static entries value built from values().
 */
package app.pos;

public enum TableStatus {
    FREE,
    OCCUPIED,
    RESERVED,
    WAITER_CALL;

    private static final Ea.a_2 $ENTRIES = A8.U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return TableStatus.$ENTRIES;
    }
}
