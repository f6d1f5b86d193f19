/*
 * Nine PIN error codes in declaration order, with one entries list built from values() and
 * returned by getEntries.
 */
package app.quavilio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PinErrorCode {
    BAD_PIN,
    RATE_LIMITED,
    NO_TLS,
    FAILED,
    FP_UNCONFIRMED,
    FP_MISMATCH,
    FP_CHANGED,
    FP_ECHO_ABANDONED,
    FP_ECHO_LEFT;

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PinErrorCode> getEntries() {
        return entries$0;
    }
}
