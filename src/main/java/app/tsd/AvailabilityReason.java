/*
 * Reasons an operation may be unavailable, each carrying a fixed lowercase code string returned by
 * getWire.
 */
package app.tsd;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AvailabilityReason {
    FORBIDDEN("forbidden"),
    OPERATION_DISABLED("operation_disabled"),
    RU_ONLY("ru_only"),
    CELLS_DISABLED("cells_disabled"),
    VERTICAL("vertical"),
    NOT_INSTALLED("not_installed"),
    OFFLINE("offline"),
    UNKNOWN("unknown");

    private static final EnumEntries entries;
    /**
     * Code per constant, set once in the constructor; for example, OPERATION_DISABLED gives
     * "operation_disabled".
     */
    private final String wire;

    static {
        entries = EnumEntriesKt.enumEntries(AvailabilityReason.values());
    }

    private AvailabilityReason(String wire) {
        this.wire = wire;
    }

    public static EnumEntries getEntries() {
        return AvailabilityReason.entries;
    }

    public final String getWire() {
        return this.wire;
    }
}
