package com.lanmevia.waiter.ui.screens;

import d8.EntryList;

import n6.EntryFactory;

enum HomeTab {
    TABLES,
    ORDERS;

    /**
     * Built once at class load; getEntries always returns this same instance.
     */
    private static final EntryList $ENTRIES = EntryFactory.create(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
