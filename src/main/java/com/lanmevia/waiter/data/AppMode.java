/*
 * Three app modes in declared order; getEntries returns a single entries list created once at
 * class initialisation.
 */
package com.lanmevia.waiter.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppMode {
    WAITER,
    MONITOR,
    TSD;

    private static final EnumEntries<AppMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AppMode> getEntries() {
        return ENTRIES;
    }
}
