/*
 * Four transport kinds, NONE, LOCAL, CLOUD and P2P, returned in declaration order by getEntries.
 */
package peldarel;


public enum TransportKind {
    NONE,
    LOCAL,
    CLOUD,
    P2P;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(TransportKind.values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
