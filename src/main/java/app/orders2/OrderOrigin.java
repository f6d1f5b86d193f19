/*
 * Six order origin categories, from TERMINAL to DIFFERENT_LOCATION; entries gives them as an
 * EnumEntries list built once.
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum OrderOrigin {
    TERMINAL,
    PAID,
    AGGREGATOR,
    NO_TABLE,
    SAME_TABLE,
    DIFFERENT_LOCATION;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
