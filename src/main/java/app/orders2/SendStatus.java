package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum SendStatus {
    SENDING,
    WAITING,
    UNCONFIRMED,
    UNKNOWN,
    REJECTED;

    /**
     * Created once from values(), keeping declaration order.
     */
    private static final EntryList entries = EnumEntries.enumEntries(values());

    public static EntryList getEntries() {
        return entries;
    }
}
