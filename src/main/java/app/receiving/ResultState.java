/*
 * Six result outcomes, with their entries list created once in a static field and returned by
 * getEntries.
 */
package app.receiving;


import kotlin.enums.EnumEntries;

public enum ResultState {
    WAITING,
    SHORT,
    MATCH,
    OVER,
    EXTRA,
    UNKNOWN;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ResultState> getEntries() {
        return ENTRIES;
    }
}
