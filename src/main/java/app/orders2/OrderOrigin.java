package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum OrderOrigin {
    TERMINAL,
    PAID,
    AGGREGATOR,
    NO_TABLE,
    SAME_TABLE,
    DIFFERENT_LOCATION;

    /**
     * Computed once from values(), in declaration order.
     */
    private static final EntryList entries = EnumEntries.enumEntries(values());

    public static EntryList getEntries() {
        return entries;
    }
}
