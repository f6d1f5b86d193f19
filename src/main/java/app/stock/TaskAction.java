package app.stock;

import app.camera.EntriesFactory;
import kotlin.enums.EnumEntries;

public enum TaskAction {
    TAKE,
    OPEN,
    RELEASE,
    DONE;

    /**
     * Built once from values(), in declaration order: TAKE, OPEN, RELEASE, DONE.
     */
    private static final EnumEntries entries = EntriesFactory.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
