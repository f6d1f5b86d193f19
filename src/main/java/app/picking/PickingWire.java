/*
 * Enumerates four decisions on a line, each with a hyphenated wire string from getWire, for
 * example accept-short for ACCEPT_SHORT; getEntries returns them in declaration order.
 */
package app.picking;


public enum PickingWire {
    ACCEPT_SHORT("accept-short"),
    ACCEPT_SUBSTITUTE("accept-substitute"),
    REJECT_SUBSTITUTE("reject-substitute"),
    CANCEL_LINE("cancel-line");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(PickingWire.values());
    public static final PickingWireCompanion Companion = new PickingWireCompanion();

    private final String wire;

    PickingWire(String wire) {
        this.wire = wire;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getWire() {
        return wire;
    }
}
