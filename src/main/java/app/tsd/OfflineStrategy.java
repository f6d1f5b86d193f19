/*
 * Four offline strategies, each carrying a fixed hyphenated code from getWire; for example,
 * DURABLE_DRAFT gives "durable-draft". getEntries returns the shared list built once from
 * values().
 */
package app.tsd;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OfflineStrategy {
    READ_CACHE("read-cache"),
    DURABLE_DRAFT("durable-draft"),
    COMMAND_QUEUE("command-queue"),
    NEEDS_NETWORK("needs-network");

    private static final EnumEntries entries;
    private final String wire;

    static {
        entries = EnumEntriesKt.enumEntries(OfflineStrategy.values());
    }

    private OfflineStrategy(String wire) {
        this.wire = wire;
    }

    public static EnumEntries getEntries() {
        return OfflineStrategy.entries;
    }

    public final String getWire() {
        return this.wire;
    }
}
