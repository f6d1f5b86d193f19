/*
 * Lists seven order states with their wire strings. getCheckable is true only for PICKED, CHECKING
 * and CHECKED, and getFinal only for HANDED_OVER and CANCELLED, so NEW and PICKING are neither
 * checkable nor final.
 */
package app.picking;


public enum OrderState {
    NEW("new"),
    PICKING("picking"),
    PICKED("picked"),
    CHECKING("checking"),
    CHECKED("checked"),
    HANDED_OVER("handed_over"),
    CANCELLED("cancelled");

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(OrderState.values());
    public static final WireCompanion Companion = new WireCompanion();

    private final String wire;

    OrderState(String wire) {
        this.wire = wire;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return ENTRIES;
    }

    public final boolean getCheckable() {
        return this == PICKED || this == CHECKING || this == CHECKED;
    }

    public final boolean getFinal() {
        return this == HANDED_OVER || this == CANCELLED;
    }

    public final String getWire() {
        return wire;
    }
}
