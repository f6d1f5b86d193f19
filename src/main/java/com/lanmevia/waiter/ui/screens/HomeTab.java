package com.lanmevia.waiter.ui.screens;

import kotlin.enums.EnumEntries;

import n6.EntryFactory;

enum HomeTab {
    TABLES,
    ORDERS;

    /**
     * Built once at class load; getEntries always returns this same instance.
     */
    private static final EnumEntries $ENTRIES = EntryFactory.create(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
