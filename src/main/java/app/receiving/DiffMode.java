/*
 * Three modes, with their entries list built once in a static field, so getEntries returns the
 * same instance on every call.
 */
package app.receiving;


import kotlin.enums.EnumEntries;

public enum DiffMode {
    LINES,
    PLAN,
    DIFF;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DiffMode> getEntries() {
        return ENTRIES;
    }
}
