/*
 * Three constants, CELL, CELLS and DIFF; getEntries returns one list, built once at class load, in
 * declaration order.
 */
package app.tsd.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
    CELL,
    CELLS,
    DIFF;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
