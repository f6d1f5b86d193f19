/*
 * Enumerates four states in declared order, with a static entries value built from values().
 */
package app.pos;

public enum TableStatus {
    FREE,
    OCCUPIED,
    RESERVED,
    WAITER_CALL;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return TableStatus.$ENTRIES;
    }
}
