/*
 * Three echo verdicts, each paired with a capitalized wire string, so DIFFERENCES gives
 * "Differences" from getWire.
 */
package app.quavilio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EchoVerdict {
    ACCEPTED("Accepted"),
    REJECTED("Rejected"),
    DIFFERENCES("Differences");

    private static final EnumEntries entries$0 = EnumEntriesKt.enumEntries(values());
    /**
     * Fixed per constant by the constructor and never changed afterwards.
     */
    private final String wire;

    EchoVerdict(String str) {
        this.wire = str;
    }

    public static EnumEntries<EchoVerdict> getEntries() {
        return entries$0;
    }

    public final String getWire() {
        return this.wire;
    }
}
