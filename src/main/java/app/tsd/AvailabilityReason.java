package app.tsd;

import app.camera.EnumEntries;
import enums.EntryList;

public enum AvailabilityReason {
    FORBIDDEN("forbidden"),
    OPERATION_DISABLED("operation_disabled"),
    RU_ONLY("ru_only"),
    CELLS_DISABLED("cells_disabled"),
    VERTICAL("vertical"),
    NOT_INSTALLED("not_installed"),
    OFFLINE("offline"),
    UNKNOWN("unknown");

    public static final RunState Companion;
    private static final EntryList entries;
    private final String wire;

    static {
        entries = EnumEntries.enumEntries(AvailabilityReason.values());
        Companion = new RunState();
    }

    private AvailabilityReason(String wire) {
        this.wire = wire;
    }

    public static EntryList getEntries() {
        return AvailabilityReason.entries;
    }

    public final String getWire() {
        return this.wire;
    }
}
