/*
 * Eight status constants. getEntries returns them as a read-only EnumEntries list, built once from
 * values() in declaration order.
 */
package app.push;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TokenStatus {
    REGISTERED,
    UNCHANGED,
    SIGNED_OUT,
    NO_PROVIDER,
    NO_TOKEN,
    ROTATE_FAILED,
    FAILED,
    REJECTED;

    private static final EnumEntries<TokenStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TokenStatus> getEntries() {
        return $ENTRIES;
    }
}
