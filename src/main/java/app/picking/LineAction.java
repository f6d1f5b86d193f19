/*
 * Enumerates six line actions, each paired with a lowercase wire string that getWire returns;
 * getEntries returns all constants in declaration order, built once when the enum initialises.
 */
package app.picking;


public enum LineAction {
    PICK("pick"),
    UNPICK("unpick"),
    SHORT("short"),
    SUBSTITUTE("substitute"),
    CHECK("check"),
    RESOLVE("resolve");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(LineAction.values());
    public static final LineActionCompanion Companion = new LineActionCompanion();

    private final String wire;

    LineAction(String wire) {
        this.wire = wire;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getWire() {
        return wire;
    }
}
