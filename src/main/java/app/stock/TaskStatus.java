/*
 * Task lifecycle states, each carrying a lowercase string returned by getWire, such as
 * "in_progress" for IN_PROGRESS. getEntries lists every constant.
 */
package app.stock;

import kotlin.enums.EnumEntries;

public enum TaskStatus {
    NEW("new"),
    TAKEN("taken"),
    IN_PROGRESS("in_progress"),
    DONE("done"),
    CANCELLED("cancelled");

    public static final TaskStatusCompanion Companion = new TaskStatusCompanion();
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String wire;

    TaskStatus(String str) {
        this.wire = str;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * True only for DONE and CANCELLED; NEW, TAKEN and IN_PROGRESS count as open.
     */
    public final boolean getClosed() {
        return this == DONE || this == CANCELLED;
    }

    public final String getWire() {
        return this.wire;
    }
}
