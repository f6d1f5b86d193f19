package app.stock;

import app.camera.EntriesFactory;
import kotlin.enums.EnumEntries;

public enum ReportSection {
    TASKS,
    JOURNAL,
    REPORTS;

    /**
     * Built once from values(), so it follows declaration order: TASKS, JOURNAL, REPORTS.
     */
    private static final EnumEntries entries = EntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
