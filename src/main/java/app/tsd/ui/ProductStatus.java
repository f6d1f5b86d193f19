/*
 * Two-state flag for having a product or being empty; getEntries returns one list built at class
 * load.
 */
package app.tsd.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProductStatus {
    HAS_PRODUCT,
    EMPTY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
