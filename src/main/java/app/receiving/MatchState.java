/*
 * Three match outcomes, with their entries list created once and returned by getEntries.
 */
package app.receiving;


import kotlin.enums.EnumEntries;

public enum MatchState {
    MATCHED,
    AMBIGUOUS,
    NEW;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MatchState> getEntries() {
        return ENTRIES;
    }
}
