/*
 * Three outcomes for a mark, with an entries list built once from values() and shared by
 * getEntries.
 */
package app.quavilio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MarkResult {
    NOT_A_MARK,
    ALREADY_LISTED,
    NO_BATCH;

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MarkResult> getEntries() {
        return entries$0;
    }
}
