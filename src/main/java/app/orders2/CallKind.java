/*
 * Two kinds of incoming call; entries exposes them as an EnumEntries list built once from
 * values().
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum CallKind {
    NEW_ORDER,
    WAITER_CALL;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
