/*
 * Four per-item action outcomes, NONE among them, with entries exposing them as a once-built
 * EnumEntries list.
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum ItemAction {
    UNDO,
    CONFIRM,
    FORBIDDEN,
    NONE;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
