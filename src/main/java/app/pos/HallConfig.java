/*
 * Enumerates three layouts in declared order, with a static entries value built from values().
 */
package app.pos;

public enum HallConfig {
    FLAT,
    STRIP,
    DRILLDOWN;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
