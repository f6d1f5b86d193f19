package com.lanmevia.waiter.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WaiterHomeTab {
    TABLES("home-tab-tables"),
    ORDERS("home-tab-orders");

    /** The tab's test tag. */
    public final String testId;

    WaiterHomeTab(String testId) {
        this.testId = testId;
    }

    /**
     * Built once at class load; getEntries always returns this same instance.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
