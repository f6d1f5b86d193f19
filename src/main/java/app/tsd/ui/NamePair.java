/*
 * Seventeen named constants. ENTRIES is built once from values() at class load, so getEntries
 * returns one shared list in declaration order; reordering constants changes both ordinals and
 * list positions.
 */
package app.tsd.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NamePair {
    PICK_CELL,
    PLACED,
    MOVED,
    CELL_INFO,
    SCAN_FROM,
    PICK_PRODUCT,
    NEED_MARKING,
    DUPLICATE,
    OTHER_WAREHOUSE,
    UNKNOWN_CELL,
    SAME_CELL,
    OVER_SOURCE,
    OVER_UNPLACED,
    SCAN_REQUIRED,
    CLOSED,
    NOTHING_IN_CELL,
    MOVED_ALL;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
