package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum ItemAction {
    UNDO,
    CONFIRM,
    FORBIDDEN,
    NONE;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EntryList entries = EnumEntries.enumEntries(values());

    public static EntryList getEntries() {
        return entries;
    }
}
