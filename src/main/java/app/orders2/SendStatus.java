/*
 * Five send states from SENDING to REJECTED; entries exposes them as an EnumEntries list built
 * once.
 */
package app.orders2;

import kotlin.enums.EnumEntries;

public enum SendStatus {
    SENDING,
    WAITING,
    UNCONFIRMED,
    UNKNOWN,
    REJECTED;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
