/*
 * Four initialisation states, from NOT_INITIALIZED to EXPLICIT_INSTANCE, returned in declaration
 * order by getEntries.
 */
package platform;


public enum InitState {
    NOT_INITIALIZED,
    INITIALIZED,
    EXPLICIT_CONFIG,
    EXPLICIT_INSTANCE;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(InitState.values());

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }
}
