/*
 * Enumerates three modes in declared order, with a static entries value built once from values().
 */
package app.cache;


public enum CacheControlMode {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return CacheControlMode.$ENTRIES;
    }
}
