/*
 * Levels declared in the order OK, INFO, WARN, FAIL, with a cached entries list.
 */
package app.lint;


public enum Severity {
    OK,
    INFO,
    WARN,
    FAIL;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
