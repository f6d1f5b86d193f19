/*
 * Names two event origins, WS and FCM; getEntries returns one list cached at class initialisation.
 */
package com.lanmevia.waiter.attention;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EventSource {
    WS,
    FCM;

    private static final EnumEntries<EventSource> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EventSource> getEntries() {
        return ENTRIES;
    }
}
