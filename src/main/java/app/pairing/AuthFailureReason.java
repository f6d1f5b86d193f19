/*
 * Enumeration of ten failure reasons, also exposed as a Kotlin EnumEntries list that the static
 * block builds once.
 */
package app.pairing;

import kotlin.enums.EnumEntries;

public enum AuthFailureReason {
    UNREACHABLE,
    OLD_BRIDGE,
    NO_SECURE,
    INVALID_PIN,
    RATE_LIMITED,
    NETWORK,
    FP_REJECTED,
    FP_CHANGED,
    FP_ECHO_ABANDONED,
    FP_ECHO_LEFT;

    private static final EnumEntries entries;

    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(AuthFailureReason.values());
    }

    /**
     * Returns the same shared list on every call, in declaration order.
     */
    public static EnumEntries getEntries() {
        return AuthFailureReason.entries;
    }
}
