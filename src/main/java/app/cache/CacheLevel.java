/*
 * Enumerates four levels in declared order, with a static entries value built once from values().
 */
package app.cache;


public enum CacheLevel {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return CacheLevel.$ENTRIES;
    }
}
