/*
 * Three plan outcomes, with their entries list created once and returned by getEntries.
 */
package app.receiving;


import kotlin.enums.EnumEntries;

public enum PlanState {
    OK,
    EXTRA,
    OVER_PLAN;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlanState> getEntries() {
        return ENTRIES;
    }
}
