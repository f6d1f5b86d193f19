/*
 * Kinds of check result. getEntries exposes the constants as an EnumEntries list built once from
 * values().
 */
package app.lint;


public enum CheckKind {
    SOURCE,
    LAYOUT_FIXED,
    NOT_MARKING,
    GS_OK,
    GS_RESTORED,
    GS_MISSING,
    SPEED_OK,
    SPEED_SLOW,
    GS_HOWTO;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
