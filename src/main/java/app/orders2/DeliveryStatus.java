/*
 * Four delivery states, starting from NONE; entries exposes them as an EnumEntries list created
 * once from values().
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum DeliveryStatus {
    NONE,
    IN_TRANSIT,
    UNAVAILABLE,
    RETURNING;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
