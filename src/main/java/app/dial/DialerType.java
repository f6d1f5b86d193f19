/*
 * Three dialer kinds, with one entries list built from values() when the class loads and returned
 * by getEntries.
 */
package app.dial;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DialerType {
    PHONE,
    SYSTEM_DIALER,
    EMERGENCY;

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DialerType> getEntries() {
        return entries$0;
    }
}
