package app.orders2;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum DeliveryStatus {
    NONE,
    IN_TRANSIT,
    UNAVAILABLE,
    RETURNING;

    /**
     * Made once from values(), so order matches the declarations.
     */
    private static final EntryList entries = EnumEntries.enumEntries(values());

    public static EntryList getEntries() {
        return entries;
    }
}
