/*
 * Enumerates five modes in declared order, with a static entries value built once from values().
 */
package app.pos;

public enum QuantityMode {
    EXACTLY,
    RANGE,
    AT_LEAST,
    UP_TO,
    ANY;

    private static final Ea.a_2 $ENTRIES = A8.U2_2.a(values());

    public static Ea.a_2 getEntries() {
        return QuantityMode.$ENTRIES;
    }
}
