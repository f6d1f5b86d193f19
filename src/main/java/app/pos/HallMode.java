/*
 * Enumerates two display modes in declared order, with static entries built from values().
 */
package app.pos;

public enum HallMode {
    LIST,
    TILES;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return HallMode.$ENTRIES;
    }
}
