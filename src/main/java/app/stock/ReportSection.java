/*
 * Three report sections. getEntries returns every constant as a list built once from values().
 */
package app.stock;

import kotlin.enums.EnumEntries;

public enum ReportSection {
    TASKS,
    JOURNAL,
    REPORTS;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
