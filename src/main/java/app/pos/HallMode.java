/*
 * Enumerates two display modes in declared order, with static entries built from values().
 */
package app.pos;

public enum HallMode {
    LIST,
    TILES;

    private static final Ea.a_2 $ENTRIES = A8.U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return HallMode.$ENTRIES;
    }
}
