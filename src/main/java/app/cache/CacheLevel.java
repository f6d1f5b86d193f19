/*
 * Enumerates four levels in declared order, with a static entries value built once from values().
 */
package app.cache;

import A8.U2_2;

public enum CacheLevel {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK;

    private static final Ea.a_2 $ENTRIES = U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return CacheLevel.$ENTRIES;
    }
}
