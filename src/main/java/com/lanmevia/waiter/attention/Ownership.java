/*
 * Three ownership states: MINE, UNASSIGNED and OTHERS. getEntries hands back one entries list
 * built once from values().
 */
package com.lanmevia.waiter.attention;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Ownership {
    MINE,
    UNASSIGNED,
    OTHERS;

    private static final EnumEntries<Ownership> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Ownership> getEntries() {
        return ENTRIES;
    }
}
