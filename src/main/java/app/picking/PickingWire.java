package app.picking;

import app.camera.EnumSupport;

public enum PickingWire {
    /**
     * Wire strings use hyphens, unlike OrderState's underscore, and getWire returns them
     * unchanged.
     */
    ACCEPT_SHORT("accept-short"),
    ACCEPT_SUBSTITUTE("accept-substitute"),
    REJECT_SUBSTITUTE("reject-substitute"),
    CANCEL_LINE("cancel-line");

    private static final Ea.a_2 ENTRIES = EnumSupport.enumEntries(PickingWire.values());
    public static final PickingWireCompanion Companion = new PickingWireCompanion();

    private final String wire;

    PickingWire(String wire) {
        this.wire = wire;
    }

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }

    public final String getWire() {
        return wire;
    }
}
