/*
 * Four severity levels. The declaration order OK, INFO, WARN, ERROR fixes their ordinals and the
 * order of getEntries.
 */
package app.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Severity {
    OK,
    INFO,
    WARN,
    ERROR;

    private static final EnumEntries<Severity> $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries<Severity> getEntries() {
        return $ENTRIES;
    }
}
