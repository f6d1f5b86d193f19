/*
 * Four batch states, with an entries list built once from values() and handed back as the same
 * instance by getEntries.
 */
package app.quavilio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BatchState {
    WAITING,
    PARTIAL,
    COMPLETE,
    OVER;

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BatchState> getEntries() {
        return entries$0;
    }
}
