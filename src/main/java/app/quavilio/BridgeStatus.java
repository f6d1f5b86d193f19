/*
 * Eighteen bridge status constants in declaration order, with a single entries list built from
 * values() when the class loads and returned by getEntries.
 */
package app.quavilio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BridgeStatus {
    UNREACHABLE,
    NOT_PAIRED,
    NO_DEVICE,
    OLD_BRIDGE,
    UTM_DOWN,
    GRANT_MISSING,
    GRANT_STALE,
    NO_SECTION,
    READ_ONLY,
    WRONG_OWNER,
    OUT_OF_SCOPE,
    REPAIR,
    UNLINKED,
    REFUSED,
    FAILED,
    UNCERTAIN,
    CERT_CHANGED,
    UNVERIFIED;

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BridgeStatus> getEntries() {
        return entries$0;
    }
}
