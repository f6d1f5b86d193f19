/*
 * Enumerates three modes in declared order, with a static entries value built once from values().
 */
package app.cache;

import A8.U2_2;

public enum CacheControlMode {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL;

    private static final Ea.a_2 $ENTRIES = U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return CacheControlMode.$ENTRIES;
    }
}
