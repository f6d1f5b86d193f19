/*
 * Three socket connection states, Disconnected, Connecting and Connected, in declaration order.
 */
package peldarel;


public enum OrderSocketState {
    Disconnected,
    Connecting,
    Connected;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(OrderSocketState.values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
