/*
 * Four count categories. getEntries returns every constant as a list built once from values().
 */
package app.stock;

import kotlin.enums.EnumEntries;

public enum CountCategory {
    STOCK,
    UNCOUNTED,
    DIFF,
    EXPIRY;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
