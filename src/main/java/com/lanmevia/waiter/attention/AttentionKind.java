/*
 * Lists five attention categories; ENTRIES is built once from values(), and getEntries returns
 * that same cached list on every call.
 */
package com.lanmevia.waiter.attention;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttentionKind {
    NEW_ORDER,
    WAITER_CALL,
    ITEM_READY,
    ORDER_READY,
    OTHER_UPDATE;

    private static final EnumEntries<AttentionKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AttentionKind> getEntries() {
        return ENTRIES;
    }
}
