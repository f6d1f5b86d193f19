package app.tsd;

import app.camera.EnumEntries;
import enums.EntryList;

public enum OfflineStrategy {
    READ_CACHE("read-cache"),
    DURABLE_DRAFT("durable-draft"),
    COMMAND_QUEUE("command-queue"),
    NEEDS_NETWORK("needs-network");

    private static final EntryList entries;
    private final String wire;

    static {
        entries = EnumEntries.enumEntries(OfflineStrategy.values());
    }

    private OfflineStrategy(String wire) {
        this.wire = wire;
    }

    public static EntryList getEntries() {
        return OfflineStrategy.entries;
    }

    public final String getWire() {
        return this.wire;
    }
}
