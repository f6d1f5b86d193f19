package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum CallKind {
    NEW_ORDER,
    WAITER_CALL;

    /**
     * Built once from values(), listing constants in declaration order.
     */
    private static final EntryList entries = EnumEntries.enumEntries(values());

    public static EntryList getEntries() {
        return entries;
    }
}
