/*
 * Enumerates five modes in declared order, with a static entries value built once from values().
 */
package app.pos;

public enum QuantityMode {
    EXACTLY,
    RANGE,
    AT_LEAST,
    UP_TO,
    ANY;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return QuantityMode.$ENTRIES;
    }
}
